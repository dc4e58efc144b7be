/*
 * One counting entry: a figure, its Lusoga word, and an optional English gloss and audio URL.
 */
package com.galvedex.lusogahub

data class CountingNumber(
    val id: Int,
    val figure: String,
    val lusoga: String,
    val english: String?,
    val audioUrl: String? = null
)
