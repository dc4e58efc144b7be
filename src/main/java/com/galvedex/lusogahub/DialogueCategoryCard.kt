/*
 * Shows one dialogue category as a clickable card: its name, its description, a completed-of-total
 * line and a bar filled to its completion percentage.
 */
package com.galvedex.lusogahub

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * A dialogue category with the user's completed count and completion bar.
 */
@Composable
fun DialogueCategoryCard(category: DialogueCategory, onClick: () -> Unit) {
    // The whole card is the click target, and onClick is passed straight through.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
    ) {
        Column(modifier = Modifier.padding(16.dp)) {
            Text(category.name, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
            Text(
                category.description,
                style = MaterialTheme.typography.bodyMedium,
                modifier = Modifier.padding(top = 4.dp)
            )
            Text(
                "${category.completedCount} of ${category.totalDialogues} completed",
                style = MaterialTheme.typography.labelMedium,
                modifier = Modifier.padding(top = 8.dp)
            )
            // The indicator takes a fraction from 0 to 1, so the percentage is divided by 100: 40
            // becomes 0.4.
            LinearProgressIndicator(
                progress = { category.getCompletionPercentage() / 100f },
                modifier = Modifier.fillMaxWidth().padding(top = 4.dp)
            )
        }
    }
}
