package com.galvedex.lusogahub

/**
 * API Response for alphabet data
 */
data class AlphabetResponse(
    val success: Boolean,
    val data: List<AlphabetLetter>,
    val message: String?
)
