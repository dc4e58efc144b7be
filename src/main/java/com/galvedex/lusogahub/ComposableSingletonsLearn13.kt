package com.galvedex.lusogahub

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Suppress("ConstPropertyName")
internal object ComposableSingletonsLearn13 {
  @JvmField
  public val content: @Composable RowScope.() -> Unit = @Composable
      fun RowScope.() {
    // No tint or colour is set here or on the Text, so both take the content colour of the
    // enclosing container.
    Icon(
        imageVector = Icons.Default.Star,
        contentDescription = "Get Premium",
        modifier = Modifier.size(24.dp)
    )
    // The 8dp gap separates the 24dp icon from the 18sp label.
    Spacer(modifier = Modifier.width(8.dp))
    Text(
        text = "Get Premium Access",
        fontSize = 18.sp,
        fontWeight = FontWeight.Bold
    )
  }
}
