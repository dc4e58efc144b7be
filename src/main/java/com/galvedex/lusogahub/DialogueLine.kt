/*
 * One spoken line of a dialogue, in Lusoga and English, with optional audio.
 */
package com.galvedex.lusogahub

data class DialogueLine(
    val id: Int,
    val dialogueId: Int,
    val speaker: String,
    val lusogaText: String,
    val englishText: String,
    val lineOrder: Int,
    val audioUrl: String? = null
)
