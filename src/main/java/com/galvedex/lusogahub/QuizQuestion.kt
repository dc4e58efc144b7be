package com.galvedex.lusogahub

/**
 * Every field is required; correct is held as text, not an index into options.
 */
data class QuizQuestion(
    val question: String,
    val correct: String,
    val options: List<String>,
    val type: String,
    val contentId: Int // Store the original content ID
)
