/*
 * Picks the subscribe button's text from the subscription and affordability state, and greys the
 * text when disabled.
 */
package com.galvedex.lusogahub

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight

@Composable
fun RowScope.SubscribeButtonLabel(
    isActive: Boolean,
    canAfford: Boolean,
    isDisabled: Boolean
) {
    Text(
        text = when {
            // An active subscription is checked first, so an active plan never shows the credit
            // warning.
            isActive -> "Already Subscribed"
            !canAfford -> "Insufficient Credits"
            else -> "Subscribe"
        },
        color = if (isDisabled) Color(0xFF757575) else Color.White,
        fontWeight = FontWeight.Medium
    )
}
