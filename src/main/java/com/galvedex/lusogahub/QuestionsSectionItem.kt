/*
 * Renders the question words block of a lazy list from the shared grammar content and wires each
 * tap to a sound callback that reads the same sound flag.
 */
package com.galvedex.lusogahub

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class QuestionsSectionItem(
    private val grammarContentState: MutableState<GrammarContent?>,
    private val soundEnabledState: MutableState<Boolean>,
    private val context: Context
) {
    @Composable
    fun LazyItemScope.Content() {
        // Nothing is emitted while content is null; reading the state here makes the item
        // recompose once content is set.
        grammarContentState.value?.let { content ->
            QuestionsSection(
                questions = content.questionWords,
                soundEnabled = soundEnabledState.value,
                onQuestionClick = QuestionSoundCallback(context, soundEnabledState)
            )
        }
    }
}
