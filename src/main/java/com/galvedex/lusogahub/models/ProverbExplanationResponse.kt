package com.galvedex.lusogahub.models

data class ProverbExplanationResponse(
    val success: Boolean,
    val explanation: String?,
    val message: String?
)
