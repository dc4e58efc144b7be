package com.galvedex.lusogahub

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

/** Label text shown at 10sp. */
@Composable
internal fun CountingLabel(label: String) {
    // The size is fixed at 10sp, which still follows the user's font scale setting.
    Text(label, fontSize = 10.sp)
}
