package com.galvedex.lusogahub.models

data class ProverbsResponse(
    val success: Boolean,
    val data: List<Proverb>,
    val message: String?
)
