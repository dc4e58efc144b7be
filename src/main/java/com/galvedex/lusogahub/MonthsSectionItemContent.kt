/*
 * Draws one lazy-grid cell by index. A real item becomes a MonthCard that gets the audio callback,
 * and an ad item becomes a NativeAdCard for its native ad.
 */
package com.galvedex.lusogahub

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import com.galvedex.lusogahub.utils.NativeAdCard

class MonthsSectionItemContent(
    private val items: List<DaysMonthsGridItem<MonthOfYear>>,
    private val onPlayAudio: (String) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
        val item = items[index]
        // Any other variant draws nothing, leaving the cell empty.
        when (item) {
            is DaysMonthsGridItem.RealItem -> MonthCard(item.value, onPlayAudio)
            is DaysMonthsGridItem.AdItem ->  NativeAdCard(item.nativeAd)
            else -> {}
        }
    }
}
