/*
 * Fetches the explanation for one proverb from ProverbsRepository and writes it, or fallback text,
 * into Compose state, then clears the loading flag.
 */
package com.galvedex.lusogahub

import android.content.Context

import androidx.compose.runtime.MutableState

import com.galvedex.lusogahub.models.Proverb

internal suspend fun loadExplanation(
    context: Context,
    proverb: Proverb,
    currentExplanation: MutableState<String>,
    isLoadingExplanation: MutableState<Boolean>
) {
    try {
        val result = ProverbsRepository.getProverbExplanation(context, proverb.id)

        // A successful result with a null explanation and an unsuccessful result both end with the
        // same fallback text.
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
