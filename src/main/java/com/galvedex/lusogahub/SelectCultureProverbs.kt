/*
 * Sets the selected tab index to 2 and then the culture screen state to "proverbs", so both change
 * in one call.
 */
package com.galvedex.lusogahub

import androidx.compose.runtime.MutableState

private class SelectCultureProverbs(
    private val selectedTab: MutableState<Int>,
    private val cultureScreenState: MutableState<String>
) : Function0<Unit> {
    override fun invoke() {
        selectedTab.value = 2
        cultureScreenState.value = "proverbs"
    }
}
