/*
 * Turns a span function that needs the item into the index-based form a lazy grid's span callback
 * takes, looking the item up by index.
 */
package com.galvedex.lusogahub

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

class DaysSectionSpanAt(
    private val span: (LazyGridItemSpanScope, Int, DaysMonthsGridItem<DayOfWeek>) -> GridItemSpan,
    private val items: List<DaysMonthsGridItem<DayOfWeek>>
): Function2<LazyGridItemSpanScope, Int, GridItemSpan> {
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan {
        // An index outside the list throws before the span function runs.
        return span(scope, index, items[index])
    }
}
