package com.galvedex.lusogahub.models

// ============================================================================
// FILE: ProverbsResponse.kt
// ============================================================================
data class ProverbsResponse(
    val success: Boolean,
    val data: List<Proverb>,
    val message: String?
)
