package com.galvedex.lusogahub

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Suppress("ConstPropertyName")
internal object ComposableSingletonsLearn11 {
  @JvmField
  public val content: @Composable LazyItemScope.() -> Unit =
      @Composable fun LazyItemScope.() {
    // This shows the same title as ComposableSingletonsLearn1, but at 18sp with 16dp top padding.
    // The full width keeps the text start-aligned across the row.
    Text(
        text = "Learning Modules",
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 16.dp),
        fontSize = 18.sp,
        fontWeight = FontWeight.Bold,
        color = MaterialTheme.colorScheme.onBackground
    )
  }
}
