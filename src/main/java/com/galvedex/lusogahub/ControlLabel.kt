/*
 * Shows a label string as Compose Text in a small 10sp font.
 */
package com.galvedex.lusogahub

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

@Composable
fun ControlLabel(label: String) {
    Text(
        text = label,
        fontSize = 10.sp
    )
}
