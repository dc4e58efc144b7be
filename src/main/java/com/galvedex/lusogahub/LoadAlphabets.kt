/*
 * Fetches alphabet letters from AlphabetRepository into Compose state, storing either the letters
 * or an error message, and clears the loading flag whether the fetch succeeds, fails or throws.
 */
package com.galvedex.lusogahub

import android.content.Context

import androidx.compose.runtime.MutableState

private suspend fun loadAlphabets(
    context: Context,
    alphabets: MutableState<List<AlphabetLetter>>,
    error: MutableState<String?>,
    isLoading: MutableState<Boolean>
) {
    try {
        val response = AlphabetRepository.getAlphabets(context)
        if (response.success) {
            alphabets.value = response.data
        } else {
            // A null message from the response falls back to a fixed text.
            error.value = response.message ?: "Failed to load alphabets"
        }
    } catch (e: Exception) {
        error.value = "Network error. Please check your internet connection and try again."
    } finally {
        isLoading.value = false
    }
}
