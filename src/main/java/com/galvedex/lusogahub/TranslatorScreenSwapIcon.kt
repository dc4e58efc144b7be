/*
 * Shows a gray horizontal swap-arrows icon with a screen-reader label; it takes no arguments and
 * has no click handling of its own.
 */
package com.galvedex.lusogahub

import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.SwapHoriz
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
fun TranslatorScreenSwapIcon() {
    // The 8dp padding adds space on every side, so the icon takes up more room in its layout.
    Icon(
        imageVector = Icons.Default.SwapHoriz,
        contentDescription = "Swap languages",
        modifier = Modifier.padding(8.dp),
        tint = Color(0xFF6B7280)
    )
}
