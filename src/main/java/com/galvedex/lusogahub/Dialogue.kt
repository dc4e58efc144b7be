package com.galvedex.lusogahub

// Dialogue data class
data class Dialogue(
    val id: Int,
    val title: String,
    val description: String,
    val difficultyLevel: String,
    val categoryId: Int,
    val displayOrder: Int,
    val estimatedTime: Int = 5,
    val dialogueLinesCount: Int = 8,
    val isCompleted: Boolean = false,
    val score: Int = 0,
    val attempts: Int = 0,
    val isLocked: Boolean = false
)
