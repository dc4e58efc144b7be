/*
 * Lays out one quiz answer option. The option text is on the left, and once the answer is revealed
 * a result icon appears on the right. The icon depends on three inputs: whether the answer is
 * shown, whether this option is correct, and whether the player picked it.
 */
package com.galvedex.lusogahub

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

class CountingQuizOptionContent(
    private val option: String,
    private val textColor: Color,
    private val isCorrect: Boolean,
    private val isSelected: Boolean,
    private val showAnswer: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(scope: RowScope) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The weight lets the text take all free width, so the icon is pushed to the row's
            // right end.
            Text(
                text = option,
                color = textColor,
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
                modifier = Modifier.weight(1f)
            )

            // No icon is shown before the answer is revealed, so the layout gives away nothing
            // about which option is correct.
            if (showAnswer.value) {
                // The correct option always gets a check, whether or not it was picked. For
                // example, if A is correct and B was picked, A shows a check, B shows a cross and
                // C shows nothing.
                if (isCorrect) {
                    Icon(
                        imageVector = Icons.Default.Check,
                        contentDescription = "Correct",
                        tint = Color.Green
                    )
                } else if (isSelected) {
                    Icon(
                        imageVector = Icons.Default.Close,
                        contentDescription = "Incorrect",
                        tint = Color.Red
                    )
                }
            }
        }
    }
}
