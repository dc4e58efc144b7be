/*
 * Holds one Bible book's id, order index, testament, name and chapter count.
 */
package com.galvedex.lusogahub.models

data class BibleBook(
    val id: Int,
    val orderIndex: Int,
    val testament: String,
    val name: String,
    val chapterCount: Int
)
