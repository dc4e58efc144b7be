/*
 * Renders one practice grid cell: it reads the letter at the index, checks the shared flippedCards
 * set to decide whether the card shows flipped, and passes PracticeCard a click handler. A click
 * reports the index, adds it to the set, then removes it after a delay.
 */
package com.galvedex.lusogahub

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import com.galvedex.lusogahub.utils.AudioPlayerManager

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class PracticeModeItem(
    private val items: List<AlphabetLetter>,
    private val audioPlayerManager: AudioPlayerManager,
    private val onPracticeClick: (Int) -> Unit,
    private val flippedCards: MutableState<Set<Int>>
) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
        val letter = items[index]
        val isFlipped = flippedCards.value.contains(index)
        // Rebuilt only when index, callback or state holder change, so recompositions reuse the
        // same handler.
        val onClick: () -> Unit = remember(index, onPracticeClick, flippedCards) {
            {
                onPracticeClick(index)

                // Adding to a Set is idempotent, so repeat clicks leave one entry.
                flippedCards.value = flippedCards.value + index

                // Flip the card back after three seconds.
                GlobalScope.launch(Dispatchers.Main) {
                    delay(3000)
                    flippedCards.value = flippedCards.value - index
                }
            }
        }

        PracticeCard(letter, index, isFlipped, audioPlayerManager, onClick)
    }
}
