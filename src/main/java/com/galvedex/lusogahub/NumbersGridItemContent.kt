/*
 * Renders one lazy grid cell from items by index: number items become number cards, marked learned
 * by their position in originalNumbers, and ad items become native ad cards.
 */
package com.galvedex.lusogahub

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import com.galvedex.lusogahub.utils.AudioPlayerManager
import com.galvedex.lusogahub.utils.NativeAdCard

/** LazyGrid item content: a number card or a native ad card. */
internal class NumbersGridItemContent(
    private val items: List<CountingGridItem>,
    private val originalNumbers: List<CountingNumber>,
    private val learnedNumbers: Set<Int>,
    private val isLargeNumbers: Boolean,
    private val audioPlayerManager: AudioPlayerManager,
    private val onNumberClick: (Int) -> Unit
) {
    @Composable
    fun LazyGridItemScope.Content(index: Int) {
        val item = items[index]
        when (item) {
            is CountingGridItem.NumberItem -> {
                // indexOf matches by equals and takes the first hit; an absent number gives -1,
                // which counts as learned only if learnedNumbers holds -1.
                val originalIndex = originalNumbers.indexOf(item.number)
                val isLearned = learnedNumbers.contains(originalIndex)
                // Clicks report item.index, not the originalNumbers position.
                CountingNumberCard(
                    number = item.number,
                    index = item.index,
                    isLearned = isLearned,
                    isLargeNumbers = isLargeNumbers,
                    audioPlayerManager = audioPlayerManager,
                    onCardClick = NumberClickAction(onNumberClick, item)
                )
            }
            is CountingGridItem.AdItem ->
                NativeAdCard(nativeAd = item.nativeAd)
        }
    }
}
