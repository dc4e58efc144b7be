/*
 * Closes the completion dialog by clearing its state, then runs the supplied completion callback.
 */
package com.galvedex.lusogahub

import androidx.compose.runtime.MutableState

class DialogueCompletionAction(
    private val onComplete: () -> Unit,
    private val showCompletionDialog: MutableState<Boolean>
) {
    operator fun invoke() {
        showCompletionDialog.value = false
        onComplete()
    }
}
