/*
 * Click handler that sets the shared quiz flag to true; nothing here ever sets it back to false.
 */
package com.galvedex.lusogahub

import androidx.compose.runtime.MutableState

internal class ShowQuizOnClick(private val showQuizState: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        showQuizState.value = true
    }
}
