/*
 * Callback holding a message state; each invocation resets that state to null.
 */
package com.galvedex.lusogahub

import androidx.compose.runtime.MutableState

internal class ClearMessageAction(
    private val showMessage: MutableState<String?>
) : () -> Unit {
    override fun invoke() {
        showMessage.value = null
    }
}
