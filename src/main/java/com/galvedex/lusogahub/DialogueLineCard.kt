/*
 * Draws a rounded, fixed-color badge naming who speaks the current dialogue line, for use inside a
 * lazy list item.
 */
package com.galvedex.lusogahub

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

class DialogueLineCard(private val currentLine: DialogueLine) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        Surface(
            shape = RoundedCornerShape(16.dp),
            color = Color(0xFF3B82F6)
        ) {
            // Only speaker "A" is treated as the learner and labeled "You say"; any other speaker
            // value, including a different case like "a", shows "Partner says".
            Text(
                text = if (currentLine.speaker == "A") "You say" else "Partner says",
                color = Color.White,
                style = MaterialTheme.typography.labelMedium,
                modifier = Modifier.padding(horizontal = 12.dp, vertical = 6.dp)
            )
        }
    }
}
