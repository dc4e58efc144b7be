/*
 * Fills a button row with a small white spinner while a purchase is processing, and with a Confirm
 * label otherwise. Only one of the two is shown at a time, chosen by isProcessing.
 */
package com.galvedex.lusogahub

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
fun RowScope.PurchaseConfirmButtonContent(isProcessing: Boolean) {
    if (isProcessing) {
        CircularProgressIndicator(
            modifier = Modifier.size(16.dp),
            color = Color.White,
            strokeWidth = 2.dp
        )
    } else {
        Text(text = "Confirm")
    }
}
