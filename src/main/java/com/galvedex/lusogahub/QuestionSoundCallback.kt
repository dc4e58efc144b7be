/*
 * Click handler that forwards a tapped question word to playGrammarSound only if the shared sound
 * flag is true at click time.
 */
package com.galvedex.lusogahub

import android.content.Context
import androidx.compose.runtime.MutableState

internal class QuestionSoundCallback(
    private val context: Context,
    private val soundEnabledState: MutableState<Boolean>
) : (String) -> Unit {
    override fun invoke(question: String) {
        if (soundEnabledState.value) {
            playGrammarSound(context, question)
        }
    }
}
