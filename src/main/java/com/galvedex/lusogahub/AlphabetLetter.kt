package com.galvedex.lusogahub

/**
 * Data class representing an Alphabet letter with audio information
 */
data class AlphabetLetter(
    val id: Int,
    val upper: String,
    val lower: String,
    val sound: String?,
    val audioUrl: String? = null // URL to audio file
)
