package com.galvedex.lusogahub

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign

/**
 * List item showing the current error message, centred and in the theme's error colour.
 */
@Composable
internal fun androidx.compose.foundation.lazy.LazyItemScope.ErrorItem(
    errorMessage: androidx.compose.runtime.MutableState<kotlin.String?>
) {
            // A null message still produces a row, showing the fixed fallback text instead of an
            // empty line.
            val message = errorMessage.value
            val s = if (message != null) {
                message
            } else {
                "Something went wrong"
            }
            // Looked up from MaterialTheme during composition, so the colour follows the active
            // theme.
            val color = MaterialTheme.colorScheme.error
            Text(
                text = s,
                modifier = Modifier.fillMaxWidth(),
                color = color,
                textAlign = TextAlign.Center
            )
}
