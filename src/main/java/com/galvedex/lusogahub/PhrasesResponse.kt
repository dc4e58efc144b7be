package com.galvedex.lusogahub

/**
 * API Response for common phrases data
 */
data class PhrasesResponse(
    val success: Boolean,
    val data: List<Phrase>,
    val message: String?
)
