/*
 * Shows one day as a clickable Card. The card passes the day's Lusoga word to onPlayAudio and
 * draws its body with LessonWordContent, a centred column of English, Lusoga, pronunciation, an
 * optional regular form and a speaker icon.
 */
package com.galvedex.lusogahub

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.VolumeUp
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** A day of the week: English, Lusoga, pronunciation and the regular form; a tap plays it. */
@Composable
internal fun DayCard(day: DayOfWeek, onPlayAudio: (String) -> Unit) {
    // The callback gets the Lusoga text, not an audio URL, so the caller decides how to turn the
    // word into sound.
    Card(
        onClick = { onPlayAudio(day.lusoga) },
        modifier = Modifier.fillMaxWidth().padding(4.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
    ) {
        // The arguments are positional and all but the optional two are Strings, so their order
        // must match LessonWordContent's parameters or the labels get swapped.
        LessonWordContent(day.english, day.lusoga, day.pronunciation, day.regularLusoga, day.regularPronunciation)
    }
}

/** The body shared by day and month cards. */
@Composable
internal fun LessonWordContent(
    english: String,
    lusoga: String,
    pronunciation: String,
    regularLusoga: String?,
    regularPronunciation: String?
) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(10.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(english, fontSize = 12.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
        Text(lusoga, fontSize = 17.sp, fontWeight = FontWeight.Bold, color = MaterialTheme.colorScheme.primary, textAlign = TextAlign.Center)
        // The pronunciation is wrapped in slashes, e.g. x shows as /x/.
        Text("/$pronunciation/", fontSize = 11.sp, fontStyle = FontStyle.Italic)
        // The Also line appears only when regularLusoga is non-null, and regularPronunciation is
        // ignored without it. With regularLusoga A and no pronunciation the line reads Also: A;
        // with pronunciation b it reads Also: A /b/.
        regularLusoga?.let {
            Text(
                text = "Also: $it" + (regularPronunciation?.let { p -> " /$p/" } ?: ""),
                fontSize = 11.sp,
                textAlign = TextAlign.Center
            )
        }
        // The icon has no click handler of its own, so playback comes from the enclosing card's
        // onClick. Its description names the word for screen readers.
        Icon(
            imageVector = Icons.Default.VolumeUp,
            contentDescription = "Play $lusoga",
            tint = MaterialTheme.colorScheme.primary,
            modifier = Modifier.size(18.dp)
        )
    }
}
