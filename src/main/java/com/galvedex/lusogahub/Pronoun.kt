/*
 * Holds one pronoun's type with its Lusoga and English forms.
 */
package com.galvedex.lusogahub

data class Pronoun(
    val type: String,
    val lusoga: String,
    val english: String
)
