/*
 * Sets the shared learn screen state to "common_phrases", so composables reading that state
 * recompose.
 */
package com.galvedex.lusogahub

import androidx.compose.runtime.MutableState

private class SelectCommonPhrases(
    private val learnScreenState: MutableState<String>
) : Function0<Unit> {
    override fun invoke() {
        learnScreenState.value = "common_phrases"
    }
}
