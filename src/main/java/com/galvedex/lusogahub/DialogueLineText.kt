/*
 * Displays the current dialogue line's Lusoga text as centered, semi-bold white headline text
 * within a lazy list item.
 */
package com.galvedex.lusogahub

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp

class DialogueLineText(private val currentLine: DialogueLine) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // lineHeight overrides the headlineSmall style's line height with 32.sp, so spacing
        // between wrapped lines follows this value rather than the theme.
        Text(
            text = currentLine.lusogaText,
            style = MaterialTheme.typography.headlineSmall,
            color = Color.White,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center,
            lineHeight = 32.sp
        )
    }
}
