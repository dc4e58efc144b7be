package com.galvedex.lusogahub

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Suppress("ConstPropertyName")
internal object ComposableSingletonsLearn2 {
  @JvmField
  public val content: @Composable RowScope.() -> Unit = @Composable
      fun RowScope.() {
    // The icon is 20dp and the label 16sp, one step smaller than the premium row's 24dp/18sp.
    Icon(
        imageVector = Icons.Default.Settings,
        contentDescription = "Settings",
        modifier = Modifier.size(20.dp)
    )
    // The 8dp gap matches the spacing in the premium row.
    Spacer(modifier = Modifier.width(8.dp))
    Text(
        text = "Manage Subscription",
        fontSize = 16.sp
    )
  }
}
