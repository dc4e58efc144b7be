package com.galvedex.lusogahub

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Suppress("ConstPropertyName")
internal object ComposableSingletonsGrammarGuideScreen16 {
  @JvmField
  public val content: @Composable LazyItemScope.() -> Unit =
      @Composable fun LazyItemScope.() {
    // Heads the Nouns & Classes section, above one card per noun class.
    Text(
        text = "Every Lusoga noun belongs to a class. The class prefix changes from singular to " +
            "plural, and adjectives, pronouns and verbs take a matching prefix.",
        style = MaterialTheme.typography.bodyMedium,
        color = MaterialTheme.colorScheme.onBackground
    )
  }
}
