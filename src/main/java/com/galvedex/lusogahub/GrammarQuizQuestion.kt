package com.galvedex.lusogahub

// Quiz Mode Models
data class GrammarQuizQuestion(
    val question: String,
    val options: List<String>,
    val correctAnswer: String,
    val explanation: String,
    val category: GrammarSection
)
