package com.galvedex.lusogahub

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Suppress("ConstPropertyName")
internal object ComposableSingletonsLearn12 {
  @JvmField
  public val content: @Composable LazyItemScope.() -> Unit =
      @Composable fun LazyItemScope.() {
    // This item adds only a 16dp vertical gap between list entries. It sets no width, so it takes
    // no horizontal space.
    Spacer(modifier = Modifier.height(16.dp))
  }
}
