/*
 * Lazy-list item that shows the current error message as centred, full-width text in the theme's
 * error colour.
 */
package com.galvedex.lusogahub

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign

@Composable
internal fun LazyItemScope.ErrorItem(
    errorMessage: MutableState<String?>
) {
            // A null message falls back to a generic text, so the item still renders when no
            // message was set.
            Text(
                text = errorMessage.value ?: "Something went wrong",
                modifier = Modifier.fillMaxWidth(),
                color = MaterialTheme.colorScheme.error,
                textAlign = TextAlign.Center
            )
}
