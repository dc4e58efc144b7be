/*
 * Dismisses the current message by setting the shared message state to null.
 */
package com.galvedex.lusogahub

import androidx.compose.runtime.MutableState

internal class ClearShowMessageAction(
    private val showMessage: MutableState<String?>
) : () -> Unit {
    override fun invoke() {
        showMessage.value = null
    }
}
