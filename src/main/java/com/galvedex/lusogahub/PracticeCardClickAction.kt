/*
 * Handles a practice card tap: reports the index, marks the card flipped in shared state, then
 * unmarks it 3000 ms later on the main thread.
 */
package com.galvedex.lusogahub

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/** Practice mode number card click: flips the card and flips it back after 3 seconds. */
internal class PracticeCardClickAction(
    private val onPracticeClick: (Int) -> Unit,
    private val item: CountingGridItem.NumberItem,
    private val flippedCards: MutableState<Set<Int>>
) : () -> Unit {
    override fun invoke() {
        onPracticeClick(item.index)
        // A repeated tap adds no duplicate index, but each tap starts its own timer, and the first
        // timer to finish removes it.
        flippedCards.value = flippedCards.value + item.index
        GlobalScope.launch(Dispatchers.Main) {
            delay(3000)
            flippedCards.value = flippedCards.value - item.index
        }
    }
}
