/*
 * Click handler that forwards a tapped pronoun to playGrammarSound only if the shared sound flag
 * is true at click time.
 */
package com.galvedex.lusogahub

import android.content.Context
import androidx.compose.runtime.MutableState

internal class PronounSoundCallback(
    private val context: Context,
    private val soundEnabledState: MutableState<Boolean>
) : (String) -> Unit {
    override fun invoke(pronoun: String) {
        if (soundEnabledState.value) {
            playGrammarSound(context, pronoun)
        }
    }
}
