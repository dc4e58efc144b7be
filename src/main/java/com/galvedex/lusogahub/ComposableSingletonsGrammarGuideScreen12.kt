package com.galvedex.lusogahub

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Quiz
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

@Suppress("ConstPropertyName")
internal object ComposableSingletonsGrammarGuideScreen12 {
  @JvmField
  public val content: @Composable () -> Unit =
      @Composable fun () {
    // The practice quiz dialog's icon; the dialog tints it with its own icon colour.
    Icon(
        imageVector = Icons.Default.Quiz,
        contentDescription = null
    )
  }
}
