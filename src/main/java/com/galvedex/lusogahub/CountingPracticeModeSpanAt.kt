/*
 * Adapts a span rule that needs the item itself into the two-argument form that lazy grid span
 * callbacks take.
 */
package com.galvedex.lusogahub

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

class CountingPracticeModeSpanAt(
    private val span: (LazyGridItemSpanScope, Int, CountingGridItem) -> GridItemSpan,
    private val items: List<CountingGridItem>,
) : Function2<LazyGridItemSpanScope, Int, GridItemSpan> {
    /**
     * Looks up the item by grid position. The index must be within the items list.
     */
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan =
        span(scope, index, items[index])
}
