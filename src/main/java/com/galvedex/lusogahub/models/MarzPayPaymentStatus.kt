package com.galvedex.lusogahub.models

/**
     * MarzPay payment status response
     */
data class MarzPayPaymentStatus(
    val status: String,
    val message: String? = null
)
