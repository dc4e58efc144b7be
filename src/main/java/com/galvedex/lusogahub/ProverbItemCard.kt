/*
 * Puts the end-of-list footer inside a full-width card with the primary container colour and 8dp
 * vertical padding. The proverb list is passed straight to the footer so it can show the count.
 */
package com.galvedex.lusogahub

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.galvedex.lusogahub.models.Proverb

class ProverbItemCard(
    private val displayedProverbs: List<Proverb>
) {
    @Composable
    operator fun invoke(
        itemScope: LazyItemScope
    ) {
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 8.dp),
            colors = CardDefaults.cardColors(
                containerColor = MaterialTheme.colorScheme.primaryContainer
            )
        ) {
            // A new footer is built from the list each time this recomposes, and it is drawn
            // inside the card's column.
            EndOfListFooter(displayedProverbs).invoke(this)
        }
    }
}
