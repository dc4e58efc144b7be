/*
 * Fits a span function that needs the item into the two-argument form the grid calls, by looking
 * the item up in items.
 */
package com.galvedex.lusogahub

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

/** LazyGrid item span (2-arg), delegating to the per-item span. */
public class NumbersGridSpanAdapter(
    private val span: (LazyGridItemSpanScope, Int, CountingGridItem) -> GridItemSpan,
    private val items: List<CountingGridItem>
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    /**
     * The index must lie within items, or the lookup throws.
     */
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan =
        span(scope, index, items[index])
}
