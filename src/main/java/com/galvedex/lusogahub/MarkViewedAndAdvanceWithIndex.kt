/*
 * Works like markViewedAndAdvance but also increments currentIndex in progress. That counter does
 * not choose the next card, which is still found by searching the remaining list.
 */
package com.galvedex.lusogahub

import android.content.SharedPreferences

import androidx.compose.runtime.MutableState

import com.galvedex.lusogahub.models.Proverb
import com.galvedex.lusogahub.models.ProverbsProgress

internal fun markViewedAndAdvanceWithIndex(
    currentProverb: MutableState<Proverb?>,
    progress: MutableState<ProverbsProgress>,
    sharedPrefs: SharedPreferences,
    isFlipped: MutableState<Boolean>,
    remainingProverbs: MutableState<List<Proverb>>,
    showCompletionDialog: MutableState<Boolean>
) {
    currentProverb.value?.let { proverb ->
        val newViewedProverbs = progress.value.viewedProverbs + proverb.id
        progress.value = progress.value.copy(
            viewedProverbs = newViewedProverbs,
            currentIndex = progress.value.currentIndex + 1,
            totalSwiped = progress.value.totalSwiped + 1
        )
        // Only the viewed ids are passed for saving; the index and swipe counters are not.
        saveLocalProgress(sharedPrefs, newViewedProverbs)
    }

    // Reset flip state
    isFlipped.value = false

    // Move to next proverb
    val currentIndex = remainingProverbs.value.indexOf(currentProverb.value!!)
    // indexOf returns -1 when the proverb is not in the list, so nextIndex becomes 0 and the first
    // remaining proverb is shown.
    val nextIndex = currentIndex + 1

    if (nextIndex < remainingProverbs.value.size) {
        currentProverb.value = remainingProverbs.value[nextIndex]
    } else {
        currentProverb.value = null
        showCompletionDialog.value = true
    }
}
