/*
 * Sets the shared learn screen state to "counting", so composables reading that state recompose.
 */
package com.galvedex.lusogahub

import androidx.compose.runtime.MutableState

private class SelectCounting(
    private val learnScreenState: MutableState<String>
) : Function0<Unit> {
    override fun invoke() {
        learnScreenState.value = "counting"
    }
}
