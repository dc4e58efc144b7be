package com.galvedex.lusogahub

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/**
 * List item showing the filter tabs. It reads the selected-filter state and writes to it through
 * the same holder.
 */
@Composable
internal fun androidx.compose.foundation.lazy.LazyItemScope.FilterItem(
    selectedFilter: androidx.compose.runtime.MutableState<kotlin.String>
) {
            // Reading the value here subscribes this item. A tap that writes the state then
            // recomposes the tabs with the new selection.
            val selected = selectedFilter.value
            val state = selectedFilter
            // Remembers the selection handler for as long as the state object stays the same
            val remembered = remember(state) {
                // The handler writes back into the same holder whose value is read above.
                com.galvedex.lusogahub.FilterChangeHandler(state)
            }
            com.galvedex.lusogahub.FilterTabs(
                selected,
                remembered
            )
}
