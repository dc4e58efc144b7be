/*
 * Lazy-list item that reads the current stats value and passes it to StatsRow, so it redraws when
 * that state changes.
 */
package com.galvedex.lusogahub

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
internal fun LazyItemScope.StatsItem(
    stats: MutableState<TranslationRequestStats>
) {
            StatsRow(
                stats.value
            )
}
