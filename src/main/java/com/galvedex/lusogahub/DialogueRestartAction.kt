/*
 * Resets shared practice state so the dialogue can be replayed from its first line, counting one
 * more attempt.
 */
package com.galvedex.lusogahub

import androidx.compose.runtime.MutableState

class DialogueRestartAction(
    private val showCompletionDialog: MutableState<Boolean>,
    private val currentLineIndex: MutableState<Int>,
    private val dialogueStarted: MutableState<Boolean>,
    private val attempts: MutableState<Int>,
    private val startTime: MutableState<Long>
) {
    operator fun invoke() {
        showCompletionDialog.value = false
        currentLineIndex.value = 0
        dialogueStarted.value = false
        attempts.value = attempts.value + 1
        // Start time goes back to 0L like the other fields, while attempts keep accumulating
        // across restarts.
        startTime.value = 0L
    }
}
