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
internal object ComposableSingletonsGrammarGuideScreen3 {
  @JvmField
  public val content: @Composable ColumnScope.() -> Unit =
      @Composable fun ColumnScope.() {
    // Intro card of the Pronouns section.
    Text(
        text = "Pronouns",
        modifier = Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp),
        style = MaterialTheme.typography.titleMedium,
        fontWeight = FontWeight.Bold
    )
    Spacer(modifier = Modifier.height(4.dp))
    Text(
        text = "Pronouns stand alone for emphasis. Inside a verb the person is a prefix: n- (I), o- (you), a- (he/she), tu- (we), mu- (you all), ba- (they).",
        modifier = Modifier.padding(start = 16.dp, end = 16.dp, bottom = 16.dp),
        style = MaterialTheme.typography.bodyMedium
    )
  }
}
