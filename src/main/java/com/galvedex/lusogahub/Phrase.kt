/*
 * One phrase entry: a numeric id with its Lusoga text and English meaning.
 */
package com.galvedex.lusogahub

data class Phrase(
    val id: Int,
    val lusoga: String,
    val english: String
)
