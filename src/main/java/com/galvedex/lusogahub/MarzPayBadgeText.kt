/*
 * Draws a credit package's badge string as small, bold, white text with its own padding.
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
import com.galvedex.lusogahub.models.MarzPayCreditPackage

@Composable
fun MarzPayBadgeText(creditPackage: MarzPayCreditPackage) {
    // No background is set here, so any badge colour has to come from the surrounding container;
    // the padding gives 8 dp on each side and 3 dp above and below.
    Text(
        creditPackage.badge,
        modifier = Modifier.Companion
            .padding(horizontal = 8.dp, vertical = 3.dp),
        color = Color.Companion.White,
        fontSize = 10.sp,
        fontWeight = FontWeight.Companion.Bold
    )
}
