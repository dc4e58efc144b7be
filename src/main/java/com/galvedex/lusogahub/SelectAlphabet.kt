/*
 * Sets the shared learn screen state to "alphabet", so composables reading that state recompose.
 */
package com.galvedex.lusogahub

import androidx.compose.runtime.MutableState

private class SelectAlphabet(
    private val learnScreenState: MutableState<String>
) : Function0<Unit> {
    override fun invoke() {
        learnScreenState.value = "alphabet"
    }
}
