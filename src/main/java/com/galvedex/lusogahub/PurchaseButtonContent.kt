/*
 * Fills a purchase button's row with either a busy state or a plain label, depending only on
 * isProcessing.
 */
package com.galvedex.lusogahub

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun RowScope.PurchaseButtonContent(isProcessing: Boolean) {
    if (isProcessing) {
        CircularProgressIndicator(
            modifier = Modifier.size(16.dp),
            color = Color.White,
            strokeWidth = 2.dp
        )
        // The 8 dp spacer separates the 16 dp spinner from its text; the processing text keeps the
        // default style, while the idle label uses 16 sp medium.
        Spacer(modifier = Modifier.width(8.dp))
        Text("Processing...")
    } else {
        Text(
            "Purchase",
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium
        )
    }
}
