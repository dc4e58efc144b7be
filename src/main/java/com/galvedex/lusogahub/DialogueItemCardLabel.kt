/*
 * Shows a dialogue's difficulty level as a small padded label in the given color, with its first
 * letter capitalized.
 */
package com.galvedex.lusogahub

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

class DialogueItemCardLabel(
    private val dialogue: Dialogue,
    private val difficultyColor: Color
) {
    @Composable
    operator fun invoke() {
        var difficultyLevelDisplay = dialogue.difficultyLevel
        // Guard needed because first() throws on an empty string; an empty level is shown
        // unchanged.
        if (difficultyLevelDisplay.isNotEmpty()) {
            // For example, "beginner" becomes "B" plus "eginner", giving "Beginner"; only the
            // first character changes.
            val firstChar = difficultyLevelDisplay.first().toString().uppercase()
            val restOfString = difficultyLevelDisplay.substring(1)
            difficultyLevelDisplay = firstChar + restOfString
        }
        Text(
            text = difficultyLevelDisplay,
            color = difficultyColor,
            style = MaterialTheme.typography.labelSmall,
            modifier = Modifier.padding(
                horizontal = 8.dp,
                vertical = 4.dp
            )
        )
    }
}
