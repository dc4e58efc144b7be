package com.galvedex.lusogahub

// Dialogue Progress Data Class
data class DialogueProgress(
    val dialogueId: Int,
    val completed: Boolean,
    val score: Int,
    val attempts: Int
)
