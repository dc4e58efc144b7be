package com.galvedex.lusogahub.models

// ============================================================================
// FILE: Phrases.kt
// ============================================================================
data class Phrases(
    val lusoga: String,
    val english: String
)
