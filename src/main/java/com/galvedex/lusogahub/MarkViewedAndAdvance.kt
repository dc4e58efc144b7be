/*
 * Marks the current proverb as viewed and saves the viewed ids locally. It then resets the flip
 * state and moves to the next proverb in the remaining list, or shows the completion dialog when
 * the list runs out.
 */
package com.galvedex.lusogahub

import android.content.SharedPreferences

import androidx.compose.runtime.MutableState

import com.galvedex.lusogahub.models.Proverb
import com.galvedex.lusogahub.models.ProverbsProgress

internal fun markViewedAndAdvance(
    currentProverb: MutableState<Proverb?>,
    progress: MutableState<ProverbsProgress>,
    sharedPrefs: SharedPreferences,
    isFlipped: MutableState<Boolean>,
    remainingProverbs: MutableState<List<Proverb>>,
    showCompletionDialog: MutableState<Boolean>
) {
    // Mark current proverb as viewed
    currentProverb.value?.let { proverb ->
        val newViewedProverbs = progress.value.viewedProverbs + proverb.id
        progress.value = progress.value.copy(
            viewedProverbs = newViewedProverbs,
            totalSwiped = progress.value.totalSwiped + 1
        )
        saveLocalProgress(sharedPrefs, newViewedProverbs)
    }

    // Reset flip state
    isFlipped.value = false

    // Find current index and move to next
    val currentIndex = remainingProverbs.value.indexOf(currentProverb.value!!)
    val nextIndex = currentIndex + 1

    // For example, with three remaining proverbs and the current one at index 2, nextIndex is 3
    // and fails this check. The current proverb then becomes null and the dialog opens. A proverb
    // not found in the list gives index -1, which restarts at the first proverb.
    if (nextIndex < remainingProverbs.value.size) {
        currentProverb.value = remainingProverbs.value[nextIndex]
    } else {
        currentProverb.value = null
        showCompletionDialog.value = true
    }
}
