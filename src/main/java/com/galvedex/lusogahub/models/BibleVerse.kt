/*
 * One verse as its number and text, carrying no book or chapter.
 */
package com.galvedex.lusogahub.models

data class BibleVerse(
    val verse: Int,
    val text: String
)
