/*
 * Draws the bold white "MOST POPULAR" badge text, dimmed to 80% opacity when the plan is disabled.
 */
package com.galvedex.lusogahub

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun MostPopularLabel(isDisabled: Boolean) {
    // Only the colour depends on isDisabled; padding and size stay fixed.
    Text(
        text = "MOST POPULAR",
        modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
        color = if (isDisabled) Color.White.copy(alpha = 0.8f) else Color.White,
        fontSize = 10.sp,
        fontWeight = FontWeight.Bold
    )
}
