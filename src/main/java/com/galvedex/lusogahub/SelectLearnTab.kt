/*
 * Sets the selected tab index to 1 and resets the learn screen state to "learn" in the same call.
 */
package com.galvedex.lusogahub

import androidx.compose.runtime.MutableState

private class SelectLearnTab(
    private val selectedTab: MutableState<Int>,
    private val learnScreenState: MutableState<String>
) : Function0<Unit> {
    override fun invoke() {
        selectedTab.value = 1
        learnScreenState.value = "learn"
    }
}
