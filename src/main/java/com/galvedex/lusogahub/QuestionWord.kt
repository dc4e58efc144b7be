/*
 * Groups four required non-null strings: lusoga, english, example and translation.
 */
package com.galvedex.lusogahub

data class QuestionWord(
    val lusoga: String,
    val english: String,
    val example: String,
    val translation: String
)
