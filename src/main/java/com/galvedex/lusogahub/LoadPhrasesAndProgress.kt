/*
 * Loads phrases and the user's stored viewed ids, merges the ids into progress, builds the
 * unviewed deck and records phrases as the latest lesson. Viewed ids are fetched only after
 * phrases succeed, and the filter reads progress after that update, so the deck reflects saved
 * progress.
 */
package com.galvedex.lusogahub

import android.content.Context
import android.util.Log

import androidx.compose.runtime.MutableState

import com.galvedex.lusogahub.common.AppConfig
import com.galvedex.lusogahub.utils.UserUtils

internal suspend fun loadPhrasesAndProgress(
    context: Context,
    phrases: MutableState<List<Phrase>>,
    progress: MutableState<PhrasesProgress>,
    remainingPhrases: MutableState<List<Phrase>>,
    currentPhrase: MutableState<Phrase?>,
    showCompletionDialog: MutableState<Boolean>,
    error: MutableState<String?>,
    isLoading: MutableState<Boolean>
) {
    try {
        val response = PhrasesRepository.getPhrases(context)
        if (response.success) {
            phrases.value = response.data

            val viewedPhrases = PhrasesRepository.getUserProgress(context)
            // copy keeps the other progress fields, such as the index and swipe count, as they
            // were.
            progress.value = progress.value.copy(viewedPhrases = viewedPhrases)

            // Only phrases the user has not viewed yet remain in the deck
            remainingPhrases.value = phrases.value.filterNot { it.id in progress.value.viewedPhrases }
            currentPhrase.value = remainingPhrases.value.firstOrNull()

            UserUtils.updateLatestLesson(context, "phrases")

            // An empty deck means every loaded phrase was already viewed, or none were loaded, so
            // the completion dialog opens at once.
            if (remainingPhrases.value.isEmpty()) {
                showCompletionDialog.value = true
            }
        } else {
            error.value = response.message ?: "Failed to load phrases"
        }
    } catch (e: Exception) {
        error.value = "Network error: Check your internet connection!"
        if (AppConfig.LOGGING_ENABLED) {
            Log.e("PhrasesScreen", "Failed to load phrases", e)
        }
    } finally {
        isLoading.value = false
    }
}
