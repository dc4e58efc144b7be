/*
 * Draws one lazy-grid cell by index. A real item becomes a DayCard that gets the audio callback,
 * and an ad item becomes a NativeAdCard for its native ad.
 */
package com.galvedex.lusogahub

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import com.galvedex.lusogahub.utils.NativeAdCard

class DaysSectionItemContent(
    private val items: List<DaysMonthsGridItem<DayOfWeek>>,
    private val onPlayAudio: (String) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
        val item = items[index]
        // Any other variant draws nothing, leaving the cell empty.
        when (item) {
            is DaysMonthsGridItem.RealItem -> DayCard(item.value, onPlayAudio)
            is DaysMonthsGridItem.AdItem ->  NativeAdCard(item.nativeAd)
            else -> {}
        }
    }
}
