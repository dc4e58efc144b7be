/*
 * Stacks the caller's name, as a large bold heading in the primary colour, over a fixed prompt,
 * full width with 8 dp vertical padding; the caller decides which name to show.
 */
package com.galvedex.lusogahub

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The greeting at the top of Home: "Mukagwa" for guests, the user's first name when signed in.
 */
@Composable
fun HomeHeader(userName: String) {
    Column(modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp)) {
        Text(
            text = userName,
            fontSize = 28.sp,
            fontWeight = FontWeight.Bold,
            color = MaterialTheme.colorScheme.primary
        )
        // Black at 70% alpha, so this line stays dark whatever the theme's text colour.
        Text(
            text = "What would you like to explore today?",
            fontSize = 14.sp,
            color = Color.Black.copy(alpha = 0.7f)
        )
    }
}
