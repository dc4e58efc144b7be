package com.galvedex.lusogahub

import androidx.compose.foundation.lazy.LazyListState

// Reports the 1-based position of the last visible item together with the total item count.
class ProverbPositionProvider(private val listState: LazyListState) : () -> Pair<Int, Int> {
    override fun invoke(): Pair<Int, Int> {
        val layoutInfo = listState.layoutInfo
        val totalItems = layoutInfo.totalItemsCount
        val lastVisibleItem = layoutInfo.visibleItemsInfo.lastOrNull()
        // With nothing visible this reports position 1, not 0; e.g. last visible index 9 gives 10.
        val currentIndex = (lastVisibleItem?.index ?: 0) + 1
        return Pair(currentIndex, totalItems)
    }
}
