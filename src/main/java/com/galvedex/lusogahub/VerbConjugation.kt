package com.galvedex.lusogahub

/**
 * One verb with its infinitive, meaning and a first-person form in each of three tenses.
 */
data class VerbConjugation(
    val infinitive: String,            // e.g., "okulya"
    val meaning: String,               // e.g., "to eat"
    val present: String,               // e.g., "ndya – I eat"
    val past: String,                  // e.g., "nalidde – I ate"
    val future: String                 // e.g., "ndirya – I will eat"
)
