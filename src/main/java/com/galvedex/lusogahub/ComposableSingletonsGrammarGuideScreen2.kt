package com.galvedex.lusogahub

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

@Suppress("ConstPropertyName")
internal object ComposableSingletonsGrammarGuideScreen2 {
  @JvmField
  public val content: @Composable ColumnScope.() -> Unit =
      @Composable fun ColumnScope.() {
    // Intro card of the Verbs & Tenses section.
    Text(
        text = "How verbs work",
        modifier = Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp),
        style = MaterialTheme.typography.titleMedium,
        fontWeight = FontWeight.Bold
    )
    Spacer(modifier = Modifier.height(4.dp))
    Text(
        text = "The infinitive starts with oku- (okukola, to work). The tense shows in the prefix: n- for now, na- for the past, ndi- for the future.",
        modifier = Modifier.padding(start = 16.dp, end = 16.dp, bottom = 16.dp),
        style = MaterialTheme.typography.bodyMedium
    )
  }
}
