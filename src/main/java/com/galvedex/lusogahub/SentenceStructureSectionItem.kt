/*
 * Renders the sentence structure block of a lazy list from the content's examples and wires each
 * example tap to a sound callback that reads the same sound flag.
 */
package com.galvedex.lusogahub

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class SentenceStructureSectionItem(
    private val grammarContentState: MutableState<GrammarContent?>,
    private val soundEnabledState: MutableState<Boolean>,
    private val context: Context
) {
    @Composable
    fun LazyItemScope.Content() {
        // Nothing is emitted while content is null; reading the state here makes the item
        // recompose once content is set.
        grammarContentState.value?.let { content ->
            SentenceStructureSection(
                examples = content.examples,
                soundEnabled = soundEnabledState.value,
                onExampleClick = ExampleSoundCallback(context, soundEnabledState)
            )
        }
    }
}
