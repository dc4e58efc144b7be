package com.galvedex.lusogahub

// Progress Tracking Utility
data class LearningStats(
    val totalClicks: Int = 0,
    val correctAnswers: Int = 0,
    val sessionStartTime: Long = System.currentTimeMillis(),
    val streakCount: Int = 0
)
