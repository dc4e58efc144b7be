/*
 * Sets the shared learn screen state to "days_months", so composables reading that state
 * recompose.
 */
package com.galvedex.lusogahub

import androidx.compose.runtime.MutableState

private class SelectDaysMonths(
    private val learnScreenState: MutableState<String>
) : Function0<Unit> {
    override fun invoke() {
        learnScreenState.value = "days_months"
    }
}
