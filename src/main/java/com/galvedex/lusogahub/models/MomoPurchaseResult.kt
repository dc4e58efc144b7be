package com.galvedex.lusogahub.models

    /**
     * Result of a MoMo purchase
     */
data class MomoPurchaseResult(
    val success: Boolean,
    val transactionUuid: String? = null,
    val creditsAmount: Int? = null,
    val paymentAmount: Int? = null,
    val message: String? = null
)
