package com.galvedex.lusogahub.models

// ============================================================================
// FILE: ProverbExplanationResponse.kt
// ============================================================================
data class ProverbExplanationResponse(
    val success: Boolean,
    val explanation: String?,
    val message: String?
)
