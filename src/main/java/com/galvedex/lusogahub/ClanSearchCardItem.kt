/*
 * Lazy-list item that places EnhancedClansListViewCardContent inside a full-width card. The
 * content receives the current search query. The card has 8 dp vertical padding, no horizontal
 * padding, and uses the theme's surfaceVariant as its container color.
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

/**
 * The query is fixed per instance, so a changed query needs a new instance.
 */
internal class ClanSearchCardItem(private val searchQuery: String) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 0.dp, vertical = 8.dp),
            colors = CardDefaults.cardColors(
                containerColor = MaterialTheme.colorScheme.surfaceVariant
            )
        ) { EnhancedClansListViewCardContent(searchQuery = searchQuery) }
    }
}
