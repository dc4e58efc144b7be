/*
 * Renders one cell of a lazy grid, chosen by the cell's position: number items become practice
 * cards and ad items become native ad cards. Whether a card is flipped is read from a shared set
 * of item indices held in a MutableState, so the cell recomposes whenever that set is replaced.
 */
package com.galvedex.lusogahub

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.galvedex.lusogahub.utils.AudioPlayerManager
import com.galvedex.lusogahub.utils.NativeAdCard

class CountingPracticeModeItemContent(
    private val items: List<CountingGridItem>,
    private val isLargeNumbers: Boolean,
    private val audioPlayerManager: AudioPlayerManager,
    private val onPracticeClick: (CountingNumber) -> Unit,
    private val flippedCards: MutableState<Set<Int>>,
) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
        // The when covers both item kinds, so every position renders something.
        when (val item = items[index]) {
            is CountingGridItem.NumberItem -> {
                // Keyed on the callback, the item and the state holder, so the action is rebuilt
                // only when one of them changes.
                val clickAction = remember(onPracticeClick, item, flippedCards) {
                    PracticeCardClickAction({ onPracticeClick(item.number) }, item, flippedCards)
                }
                // Uses the item's own index, not the grid position passed in.
                val shouldFlip = flippedCards.value.contains(item.index)
                CountingPracticeCard(
                    number = item.number,
                    index = item.index,
                    isFlipped = shouldFlip,
                    isLargeNumbers = isLargeNumbers,
                    audioPlayerManager = audioPlayerManager,
                    onClick = clickAction,
                )
            }
            is CountingGridItem.AdItem -> {
                NativeAdCard(nativeAd = item.nativeAd)
            }
        }
    }
}
