/*
 * Renders the practice exercises section in a lazy list, passing the current stats, which may be
 * null, and a handler that opens the quiz by setting the shared flag.
 */
package com.galvedex.lusogahub

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

internal class PracticeExercisesItem(
    private val showQuizState: MutableState<Boolean>,
    private val statsState: MutableState<GrammarStats?>
) {
    @Composable
    fun LazyItemScope.Content() {
        // Keyed on the state object, so the same handler instance is reused across recompositions
        // until a different state object is passed.
        val onExerciseClick = remember(showQuizState) { ShowQuizOnClick(showQuizState) }
        PracticeExercisesSection(
            onExerciseClick = onExerciseClick,
            stats = statsState.value
        )
    }
}
