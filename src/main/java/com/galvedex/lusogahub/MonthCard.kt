/*
 * Draws a full-width card for one MonthOfYear and passes its five text fields to the shared
 * LessonWordContent layout.
 */
package com.galvedex.lusogahub

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** A month: English, Lusoga, pronunciation and the regular form; a tap plays it. */
@Composable
internal fun MonthCard(month: MonthOfYear, onPlayAudio: (String) -> Unit) {
    // The click handler is a MonthCardOnClick object built from onPlayAudio and this month, not an
    // inline lambda.
    Card(
        onClick = MonthCardOnClick(onPlayAudio, month),
        modifier = Modifier.fillMaxWidth().padding(4.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
    ) {
        LessonWordContent(month.english, month.lusoga, month.pronunciation, month.regularLusoga, month.regularPronunciation)
    }
}
