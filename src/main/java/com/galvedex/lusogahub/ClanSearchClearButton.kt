/*
 * Trailing clear button for a search field. It is shown only while the query is non-empty, and a
 * click reports an empty query through the callback.
 */
package com.galvedex.lusogahub

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

internal class ClanSearchClearButton(
    private val searchQuery: String,
    private val onSearchQueryChange: (String) -> Unit,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        if (searchQuery.isNotEmpty()) {
            IconButton(onClick = { onSearchQueryChange("") }, content = ComposableSingletons.SearchFields.clearSearchIcon)
        }
    }
}
