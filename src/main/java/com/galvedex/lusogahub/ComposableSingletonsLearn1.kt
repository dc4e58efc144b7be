package com.galvedex.lusogahub

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

@Suppress("ConstPropertyName")
internal object ComposableSingletonsLearn1 {
  @JvmField
  public val content: @Composable LazyItemScope.() -> Unit =
      @Composable fun LazyItemScope.() {
    // The colour comes from the theme's onBackground, so the title follows light and dark schemes
    // on the screen background.
    Text(
        text = "Learning Modules",
        fontSize = 20.sp,
        fontWeight = FontWeight.Bold,
        color = MaterialTheme.colorScheme.onBackground
    )
  }
}
