/*
 * Fetches the phrase list and fills the caller's Compose state holders, using the viewed set
 * already held in progress rather than reloading it.
 */
package com.galvedex.lusogahub

import android.content.Context

import androidx.compose.runtime.MutableState

internal suspend fun loadPhrases(
    context: Context,
    phrases: MutableState<List<Phrase>>,
    progress: MutableState<PhrasesProgress>,
    remainingPhrases: MutableState<List<Phrase>>,
    currentPhrase: MutableState<Phrase?>,
    error: MutableState<String?>,
    isLoading: MutableState<Boolean>
) {
    try {
        val response = PhrasesRepository.getPhrases(context)
        if (response.success) {
            phrases.value = response.data
            // For example, ids 1, 2, 3 with 2 viewed leave 1 and 3, and 1 becomes current.
            remainingPhrases.value = phrases.value.filterNot { it.id in progress.value.viewedPhrases }
            currentPhrase.value = remainingPhrases.value.firstOrNull()
        } else {
            error.value = response.message ?: "Failed to load phrases"
        }
    } catch (e: Exception) {
        error.value = "Network error. Please check your internet connection and try again."
    } finally {
        // Clears loading after success, failure or exception alike.
        isLoading.value = false
    }
}
