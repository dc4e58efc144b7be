/*
 * Rewarded-ad status result where only success is required; counts default to zero and the rest to
 * null.
 */
package com.galvedex.lusogahub.models

data class AdStatusResponse(
    val success: Boolean,
    val dailyCount: Int = 0,
    val remainingAdsToday: Int = 0,
    val creditsAdded: Int? = null,
    val totalCredits: Int? = null,
    val message: String? = null,
    val error: String? = null
)
