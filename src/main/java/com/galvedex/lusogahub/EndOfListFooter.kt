/*
 * Draws a centred end-of-list message: a bold headline, a small gap, then a line giving how many
 * proverbs the list holds. The list is fixed when the footer is built, so the count comes from
 * whatever list was passed in.
 */
package com.galvedex.lusogahub

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.galvedex.lusogahub.models.Proverb

class EndOfListFooter(
    private val displayedProverbs: List<Proverb>
) {
    @Composable
    operator fun invoke(
        columnScope: ColumnScope
    ) {
        // Fills the width with 16dp padding and centres both lines horizontally.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = "🎉 You've reached the end!",
                color = MaterialTheme.colorScheme.onPrimaryContainer,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.headlineSmall
            )
            Spacer(modifier = Modifier.height(4.dp))
            // The count is the list's size, so an empty list reads "0 available proverb(s) found."
            // The colour is set to 80% alpha so this line sits below the headline.
            Text(
                text = "${displayedProverbs.size} available proverb(s) found.",
                color = MaterialTheme.colorScheme.onPrimaryContainer.copy(alpha = 0.8f),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyMedium
            )
        }
    }
}
