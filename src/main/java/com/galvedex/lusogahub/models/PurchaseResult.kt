package com.galvedex.lusogahub.models

data class PurchaseResult(
    val success: Boolean,
    val message: String,
    val newCreditsTotal: Int? = null
)
