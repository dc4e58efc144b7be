package com.galvedex.lusogahub

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Card
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Suppress("ConstPropertyName")
internal object ComposableSingletonsGrammarGuideScreen15 {
  @JvmField
  public val content: @Composable LazyItemScope.() -> Unit =
      @Composable fun LazyItemScope.() {
    // The Language Basics section needs no loaded content: four fixed cards, 12dp apart.
    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Card(modifier = Modifier.fillMaxWidth(), content = ComposableSingletonsGrammarGuideScreen.lambda6)
        Card(modifier = Modifier.fillMaxWidth(), content = ComposableSingletonsGrammarGuideScreen.lambda7)
        Card(modifier = Modifier.fillMaxWidth(), content = ComposableSingletonsGrammarGuideScreen.lambda8)
        Card(modifier = Modifier.fillMaxWidth(), content = ComposableSingletonsGrammarGuideScreen.lambda9)
    }
  }
}
