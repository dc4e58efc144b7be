package com.galvedex.lusogahub

import androidx.compose.runtime.Composable

/**
 * List item that shows the stats row. It depends only on the stats state holder.
 */
@Composable
internal fun androidx.compose.foundation.lazy.LazyItemScope.StatsItem(
    stats: androidx.compose.runtime.MutableState<TranslationRequestStats>
) {
            // Reading stats.value here, during composition, makes this item recompose whenever new
            // stats are stored.
            com.galvedex.lusogahub.StatsRow(
                stats.value
            )
}
