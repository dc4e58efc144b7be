package com.galvedex.lusogahub

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

/**
 * LazyGrid item span: ads use the full width, number cards use 1 cell.
 */
internal object NumbersGridItemSpan : (LazyGridItemSpanScope, Int, CountingGridItem) -> GridItemSpan {
    /**
     * The index is ignored and only the item type decides the span. maxLineSpan makes an ad take a
     * whole row to itself.
     */
    override fun invoke(scope: LazyGridItemSpanScope, index: Int, item: CountingGridItem): GridItemSpan =
        when (item) {
            is CountingGridItem.AdItem -> GridItemSpan(scope.maxLineSpan)
            is CountingGridItem.NumberItem -> GridItemSpan(1)
        }
}
