/*
 * Draws one dialogue as a card whose header icon, difficulty badge, length line and result line
 * all come from the Dialogue fields. The difficulty level picks one colour, which tints the badge
 * background and is also handed to DialogueItemCardLabel. The lock flag both disables the click
 * and selects the header icon.
 */
package com.galvedex.lusogahub

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * A dialogue of a category: title, description, difficulty, length and the user's result. A locked
 * dialogue cannot be opened.
 */
@Composable
fun DialogueItemCard(dialogue: Dialogue, onDialogueClick: () -> Unit) {
    // The level is lower-cased before matching, so "Beginner" and "BEGINNER" both match; any other
    // value, including an empty one, falls to the last colour.
    val difficultyColor = when (dialogue.difficultyLevel.lowercase()) {
        "beginner" -> Color(0xFF10B981)
        "intermediate" -> Color(0xFFF59E0B)
        else -> Color(0xFFEF4444)
    }
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(enabled = !dialogue.isLocked, onClick = onDialogueClick)
    ) {
        Column(modifier = Modifier.padding(16.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    dialogue.title,
                    style = MaterialTheme.typography.titleMedium,
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier.weight(1f)
                )
                // Locked is checked first, so a dialogue that is both locked and completed shows
                // only the lock.
                if (dialogue.isLocked) {
                    Icon(Icons.Default.Lock, contentDescription = "Locked")
                } else if (dialogue.isCompleted) {
                    Icon(Icons.Default.CheckCircle, contentDescription = "Completed", tint = Color(0xFF10B981))
                }
            }
            Text(
                dialogue.description,
                style = MaterialTheme.typography.bodyMedium,
                modifier = Modifier.padding(top = 4.dp)
            )
            Row(
                modifier = Modifier.padding(top = 8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The badge background is the difficulty colour at 15% opacity, behind the label
                // drawn with the full colour.
                Box(
                    modifier = Modifier.background(difficultyColor.copy(alpha = 0.15f), RoundedCornerShape(8.dp))
                ) {
                    DialogueItemCardLabel(dialogue, difficultyColor)()
                }
                // The repository fills in 8 lines and 5 minutes when the server omits these
                // values.
                Text(
                    "${dialogue.dialogueLinesCount} lines · ${dialogue.estimatedTime} min",
                    style = MaterialTheme.typography.labelMedium,
                    modifier = Modifier.padding(start = 8.dp)
                )
            }
            // The result line appears only after at least one attempt, so an untried dialogue
            // shows no 0% score.
            if (dialogue.attempts > 0) {
                Text(
                    "Score: ${dialogue.score}% · Attempts: ${dialogue.attempts}",
                    style = MaterialTheme.typography.labelMedium,
                    modifier = Modifier.padding(top = 8.dp)
                )
            }
        }
    }
}
