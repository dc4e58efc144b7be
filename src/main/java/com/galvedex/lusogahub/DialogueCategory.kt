/*
 * A dialogue category whose counts give a completion percentage.
 */
package com.galvedex.lusogahub

data class DialogueCategory(
    val id: Int,
    val name: String,
    val description: String,
    val displayOrder: Int,
    val completedCount: Int = 0,
    val totalDialogues: Int = 0
) {
    fun getCompletionPercentage(): Float {
        // Example: 3 of 8 gives 37.5; a zero total returns 0.
        return if (totalDialogues > 0) (completedCount.toFloat() / totalDialogues.toFloat()) * 100f else 0f
    }
}
