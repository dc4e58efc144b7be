package com.galvedex.lusogahub.models

/**
 * Credit package data model
 */
data class CreditPackage(
    val productId: String,
    val credits: Int,
    val price: String,
    val displayPrice: String,
    val bestValue: Boolean = false,
    val savings: String? = null
)
