/*
 * Clears stored progress through PhrasesRepository, then rebuilds in-memory state: fresh progress,
 * the full phrase list as the queue, its first phrase as current, and dialog and flip closed.
 */
package com.galvedex.lusogahub

import android.content.Context
import androidx.compose.runtime.MutableState

suspend fun resetPhrasesProgress(
    context: Context,
    progress: MutableState<PhrasesProgress>,
    phrases: MutableState<List<Phrase>>,
    remainingPhrases: MutableState<List<Phrase>>,
    currentPhrase: MutableState<Phrase?>,
    showCompletionDialog: MutableState<Boolean>,
    isFlipped: MutableState<Boolean>
) {
    PhrasesRepository.resetProgress(context)
    progress.value = PhrasesProgress()
    remainingPhrases.value = phrases.value
    // An empty phrase list leaves currentPhrase null.
    currentPhrase.value = remainingPhrases.value.firstOrNull()
    showCompletionDialog.value = false
    isFlipped.value = false
}
