/*
 * Shows a centred error text with a Retry button below it, and leaves the retry behaviour to the
 * caller's callback.
 */
package com.galvedex.lusogahub

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/**
 * An error text with a Retry button.
 */
@Composable
fun ErrorMessage(message: String, onRetry: () -> Unit) {
    // The column spans the full width and centres its children, so a short message and the button
    // line up in the middle.
    Column(
        modifier = Modifier.fillMaxWidth().padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Long messages wrap and stay centred because of TextAlign.Center.
        Text(
            text = message,
            color = MaterialTheme.colorScheme.error,
            textAlign = TextAlign.Center
        )
        // The button calls onRetry directly, with no state of its own.
        Button(onClick = onRetry, modifier = Modifier.padding(top = 12.dp)) {
            Text("Retry")
        }
    }
}
