package com.galvedex.lusogahub.models

// ============================================================
// Purchase Result
// ============================================================
data class PurchaseResult(
    val success: Boolean,
    val message: String,
    val newCreditsTotal: Int? = null
)
