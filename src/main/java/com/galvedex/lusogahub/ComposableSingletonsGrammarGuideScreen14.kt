package com.galvedex.lusogahub

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Suppress("ConstPropertyName")
internal object ComposableSingletonsGrammarGuideScreen14 {
  @JvmField
  public val content: @Composable LazyItemScope.() -> Unit =
      @Composable fun LazyItemScope.() {
    // Shown in place of a section while the grammar content is still loading.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(32.dp),
        contentAlignment = Alignment.Center
    ) {
        CircularProgressIndicator()
    }
  }
}
