/*
 * Tracks grammar progress; every field defaults to empty or zero, so GrammarStats() starts fresh.
 */
package com.galvedex.lusogahub

data class GrammarStats(
    val sectionsCompleted: Set<GrammarSection> = emptySet(),
    val quizScore: Int = 0,
    val totalQuestions: Int = 0,
    val studyTime: Long = 0,
    val streakDays: Int = 0
)
