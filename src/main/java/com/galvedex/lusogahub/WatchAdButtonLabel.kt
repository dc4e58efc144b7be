/*
 * Draws the label for the watch-ad button: a small spinner while a request is processing,
 * otherwise the text Watch Ad.
 */
package com.galvedex.lusogahub

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun RowScope.WatchAdButtonLabel(isProcessing: Boolean) {
    if (isProcessing) {
        // The 16 dp size and 2 dp stroke keep the spinner close to the height of a single text
        // line, so the button keeps roughly the same size.
        CircularProgressIndicator(modifier = Modifier.size(16.dp), strokeWidth = 2.dp)
    } else {
        Text("Watch Ad")
    }
}
