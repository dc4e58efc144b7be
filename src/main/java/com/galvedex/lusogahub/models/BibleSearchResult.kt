/*
 * One verse match, located by book id and name, chapter and verse number.
 */
package com.galvedex.lusogahub.models

data class BibleSearchResult(
    val bookId: Int,
    val bookName: String,
    val chapter: Int,
    val verse: Int,
    val text: String
)
