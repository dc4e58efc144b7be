package com.galvedex.lusogahub.models

data class UserCreditsResponse(
    val success: Boolean,
    val credits: Int,
    val error: String? = null
)
