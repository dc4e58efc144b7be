/*
 * Chooses the label for a button inside a row, reading the shared line index and dialogue lines so
 * the text updates when either state changes.
 */
package com.galvedex.lusogahub

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

/**
 * Wrapper for the "Next"/"Complete" button label text.
 */
class DialoguePracticeNextLabel(
    private val currentLineIndex: MutableState<Int>,
    private val dialogueLines: MutableState<List<DialogueLine>>
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(scope: RowScope) {
        // With 4 lines, index 3 or higher shows Complete. With no lines, size - 1 is -1, so index
        // 0 already shows Complete.
        Text(if (currentLineIndex.value >= dialogueLines.value.size - 1) "Complete" else "Next")
    }
}
