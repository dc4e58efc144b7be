package com.galvedex.lusogahub.models

// ============================================================================
// FILE: Proverb.kt
// ============================================================================
data class Proverb(
    val id: Int,
    val lusoga: String,
    val english: String,
    val explanation: String? = null
)
