package com.galvedex.lusogahub.models

// Tracks viewed proverbs
data class ProverbsProgress(
    val viewedProverbs: Set<Int> = emptySet(),
    val currentIndex: Int = 0,
    val totalSwiped: Int = 0
)
