/*
 * Groups a learning module's title, description, lesson text and difficulty with a Compose icon
 * and color.
 */
package com.galvedex.lusogahub.models

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

data class LearningModule(
    val title: String,
    val description: String,
    val lesson: String,
    val difficulty: String,
    val icon: ImageVector,
    val color: Color
)
