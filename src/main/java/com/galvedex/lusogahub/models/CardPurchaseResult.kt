/*
 * Card purchase outcome where only success is required and the other fields default to null.
 */
package com.galvedex.lusogahub.models

data class CardPurchaseResult(
    val success: Boolean,
    val transactionUuid: String? = null,
    val redirectUrl: String? = null,
    val message: String? = null
)
