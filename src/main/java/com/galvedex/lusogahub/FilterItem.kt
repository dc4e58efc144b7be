package com.galvedex.lusogahub

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

/**
 * List item showing the filter tabs. It reads the selected-filter state and writes to it through
 * the same holder.
 */
@Composable
internal fun LazyItemScope.FilterItem(
    selectedFilter: MutableState<String>
) {
            // Reading the value here subscribes this item. A tap that writes the state then
            // recomposes the tabs with the new selection.
            val selected = selectedFilter.value
            // Remembers the selection handler for as long as the state object stays the same
            val remembered = remember(selectedFilter) {
                // The handler writes back into the same holder whose value is read above.
                FilterChangeHandler(selectedFilter)
            }
            FilterTabs(
                selected,
                remembered
            )
}
