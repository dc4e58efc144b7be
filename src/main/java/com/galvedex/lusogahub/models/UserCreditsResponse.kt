package com.galvedex.lusogahub.models

// ============================================================================
// FILE: UserCreditsResponse.kt
// ============================================================================
data class UserCreditsResponse(
    val success: Boolean,
    val credits: Int,
    val error: String? = null
)
