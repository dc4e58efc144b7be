package com.galvedex.lusogahub

import androidx.compose.runtime.Composable

@Suppress("ConstPropertyName")
internal object ComposableSingletonsGrammarGuideScreen1 {
  @JvmField
  public val content: @Composable () -> Unit =
      @Composable fun () {
    // The top bar's title slot; GrammarGuideTitle sets only the weight, the bar gives the rest.
    GrammarGuideTitle()
  }
}
