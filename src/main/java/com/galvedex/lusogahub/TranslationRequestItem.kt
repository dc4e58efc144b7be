package com.galvedex.lusogahub

/**
 * One translation request of the signed-in user; translatedText stays null until it is done.
 */
data class TranslationRequestItem(
    val id: Int,
    val sourceText: String,
    val translatedText: String?,
    val status: String,
    val cost: Int,
    val createdAt: String
)
