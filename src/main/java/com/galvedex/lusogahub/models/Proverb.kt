package com.galvedex.lusogahub.models

data class Proverb(
    val id: Int,
    val lusoga: String,
    val english: String,
    val explanation: String? = null
)
