/*
 * Shows the bold heading Days & Months; the ampersand is plain literal text.
 */
package com.galvedex.lusogahub

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

@Composable
fun DaysAndMonthsTitle() {
    Text("Days & Months", fontWeight = FontWeight.Bold)
}
