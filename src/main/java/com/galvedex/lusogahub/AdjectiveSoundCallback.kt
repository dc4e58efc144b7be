/*
 * Click handler that passes the tapped adjective to playGrammarSound, checking the shared sound
 * flag at each click rather than when it is built.
 */
package com.galvedex.lusogahub

import android.content.Context
import androidx.compose.runtime.MutableState

internal class AdjectiveSoundCallback(
    private val context: Context,
    private val soundEnabledState: MutableState<Boolean>
) : (String) -> Unit {
    override fun invoke(adjective: String) {
        if (soundEnabledState.value) {
            playGrammarSound(context, adjective)
        }
    }
}
