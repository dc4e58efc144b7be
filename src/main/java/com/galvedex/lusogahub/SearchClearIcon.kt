/*
 * Shows a clear button only while the query is non-empty, and clicking it sends an empty query.
 */
package com.galvedex.lusogahub

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

class SearchClearIcon(
    private val searchQuery: String,
    private val onSearchQueryChange: (String) -> Unit
) {
    @Composable
    operator fun invoke() {
        if (searchQuery.isNotEmpty()) {
            // Remembered against the callback, so the same click handler is reused until
            // onSearchQueryChange changes.
            val onClick = remember(onSearchQueryChange) { ClearSearchAction(onSearchQueryChange) }
            IconButton(
                onClick = onClick,
                content = ComposableSingletons.SearchFields.clearSearchIcon
            )
        }
    }
}
