package com.galvedex.lusogahub.models

/**
 * MarzPay credit package data model
 */
data class MarzPayCreditPackage(
    val id: String,
    val credits: Int,
    val price: Int,
    val badge: String,
    val popular: Boolean = false
)
