/*
 * Community screen: a column that fills the available space with 16 dp padding. It centers an 80
 * dp People icon tinted in the primary color, then a bold 24 sp title and a centered tagline.
 */
package com.galvedex.lusogahub

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.People
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// --- Screen Composables ---

@Composable
fun CommunityScreen(modifier: Modifier = Modifier) {
    // The caller's modifier is extended rather than replaced, so its settings apply before
    // fillMaxSize and the padding.
    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(16.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Icon(
            imageVector = Icons.Default.People,
            contentDescription = "Community",
            modifier = Modifier.size(80.dp),
            tint = MaterialTheme.colorScheme.primary
        )
        // Only the icon and the title are separated by a gap; the title and the tagline sit
        // directly together.
        Spacer(Modifier.height(16.dp))
        Text(
            "Community",
            fontSize = 24.sp,
            fontWeight = FontWeight.Bold
        )
        // TextAlign.Center only matters when the tagline wraps, since the column already centers
        // it horizontally.
        Text(
            "Connect with other Lusoga learners!",
            textAlign = TextAlign.Center
        )
    }
}
