/*
 * Shows the current number's figure as large, bold, centred text in the quiz. The row or column
 * scope it receives is not used, and the text colour is taken from the theme's colour for content
 * on the primary container.
 */
package com.galvedex.lusogahub

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

class CountingQuizFigureContent(
    private val currentNumber: CountingNumber,
) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        // The 32dp padding on every side keeps the figure clear of the container's edges.
        Text(
            text = currentNumber.figure,
            fontSize = 48.sp,
            fontWeight = FontWeight.Bold,
            color = MaterialTheme.colorScheme.onPrimaryContainer,
            textAlign = TextAlign.Center,
            modifier = Modifier.padding(32.dp)
        )
    }
}
