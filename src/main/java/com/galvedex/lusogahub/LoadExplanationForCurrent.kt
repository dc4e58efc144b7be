/*
 * Does the same explanation fetch as loadExplanation, but reads the proverb from the
 * current-proverb state at the moment of the call.
 */
package com.galvedex.lusogahub

import android.content.Context

import androidx.compose.runtime.MutableState

import com.galvedex.lusogahub.models.Proverb

internal suspend fun loadExplanationForCurrent(
    context: Context,
    currentProverb: MutableState<Proverb?>,
    currentExplanation: MutableState<String>,
    isLoadingExplanation: MutableState<Boolean>
) {
    try {
        // If no proverb is current, the !! throws inside the try, so the catch shows the failure
        // message and finally still clears the loading flag.
        val result = ProverbsRepository.getProverbExplanation(context, currentProverb.value!!.id)

        if (result.success) {
            currentExplanation.value = result.explanation ?: "No explanation available for this proverb."
        } else {
            currentExplanation.value = "No explanation available for this proverb."
        }
    } catch (e: Exception) {
        currentExplanation.value = "Failed to load explanation. Please try again."
    } finally {
        isLoadingExplanation.value = false
    }
}
