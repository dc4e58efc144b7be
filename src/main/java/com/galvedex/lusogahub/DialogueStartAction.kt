/*
 * Marks the dialogue as started by setting the shared started flag to true.
 */
package com.galvedex.lusogahub

import androidx.compose.runtime.MutableState

class DialogueStartAction(
    private val dialogueStarted: MutableState<Boolean>
) {
    operator fun invoke() {
        dialogueStarted.value = true
    }
}
