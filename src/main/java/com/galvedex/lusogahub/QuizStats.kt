package com.galvedex.lusogahub

/**
 * Start time is read when constructed with defaults; copy() keeps the original value.
 */
data class QuizStats(
    val totalQuestions: Int = 0,        // Number of questions answered
    val correctAnswers: Int = 0,        // Number of correct answers
    val sessionStartTime: Long = System.currentTimeMillis()
)
