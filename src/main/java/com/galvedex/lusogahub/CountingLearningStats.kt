package com.galvedex.lusogahub

/** Running session stats. */
data class CountingLearningStats(
    val totalClicks: Int = 0,
    val correctAnswers: Int = 0,
    val sessionStartTime: Long = System.currentTimeMillis(),
    val streakCount: Int = 0
)
