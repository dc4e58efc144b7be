/*
 * Pairs a Lusoga sentence with its English meaning and a structure note.
 */
package com.galvedex.lusogahub

data class GrammarExample(
    val lusoga: String,
    val english: String,
    val structure: String
)
