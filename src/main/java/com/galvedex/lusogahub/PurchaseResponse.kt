/*
 * Holds a purchase result: only success is required, and message, subscription, creditsRemaining
 * and error all default to null.
 */
package com.galvedex.lusogahub

data class PurchaseResponse(
    val success: Boolean,
    val message: String? = null,
    val subscription: UserSubscription? = null,
    val creditsRemaining: Int? = null,
    val error: String? = null
)
