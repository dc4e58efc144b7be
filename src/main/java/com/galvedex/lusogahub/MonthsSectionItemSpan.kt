/*
 * Supplies the per-item span rule for the months grid, choosing by the item's variant rather than
 * its position.
 */
package com.galvedex.lusogahub

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

// Ads take the whole row, month cards take a single cell.
object MonthsSectionItemSpan :
    Function3<LazyGridItemSpanScope, Int, DaysMonthsGridItem<MonthOfYear>, GridItemSpan> {
    /**
     * maxLineSpan is the full line width, so in a 3-column grid an ad gets span 3 and fills its
     * own row; the when has no else, so every variant needs a branch here.
     */
    override fun invoke(scope: LazyGridItemSpanScope, index: Int, item: DaysMonthsGridItem<MonthOfYear>): GridItemSpan =
        when (item) {
            is DaysMonthsGridItem.AdItem -> GridItemSpan(scope.maxLineSpan)
            is DaysMonthsGridItem.RealItem -> GridItemSpan(1)
        }
}
