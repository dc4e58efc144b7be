/*
 * Shows the bold heading Interactive Dialogues; only the font weight is overridden here.
 */
package com.galvedex.lusogahub

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

@Composable
fun InteractiveDialoguesTitle() {
    Text("Interactive Dialogues", fontWeight = FontWeight.Bold)
}
