/*
 * Draws one number of the flip grid as a FlipCard whose side is held in the card's own remembered
 * flag, keyed by its grid index. The caller supplies the learned status, the large-number flag and
 * a shared AudioPlayerManager. The card changes only its own flag and passes each tap out through
 * onCardClick, leaving learning and playback to the caller.
 */
package com.galvedex.lusogahub

import androidx.compose.foundation.layout.size
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.galvedex.lusogahub.utils.AudioPlayButton
import com.galvedex.lusogahub.utils.AudioPlayerManager

/**
 * A number card of the flip grid: the figure in front, the Lusoga word and English (and audio,
 * where the number has some) on the back. Every tap turns it over and reports the click.
 */
@Composable
internal fun CountingNumberCard(
    number: CountingNumber,
    index: Int,
    isLearned: Boolean,
    isLargeNumbers: Boolean,
    audioPlayerManager: AudioPlayerManager,
    onCardClick: () -> Unit
) {
    // Keying remember on index resets the flag to false, the front, whenever this slot is shown
    // with a different index, so a card never inherits another card's side.
    var isFlipped by remember(index) { mutableStateOf(false) }

    // Turning the card back to its front also calls onCardClick, so one number can be reported
    // several times.
    FlipCard(
        isFlipped = isFlipped,
        label = "numberFlip",
        onClick = {
            isFlipped = !isFlipped
            onCardClick()
        },
        frontColor = learnedCardColor(isLearned),
        backLayer = CardFlipLayerBlock,
        elevation = CardDefaults.cardElevation(defaultElevation = 3.dp),
        front = {
            Text(
                text = number.figure,
                fontSize = if (isLargeNumbers) 24.sp else 34.sp,
                fontWeight = FontWeight.Bold,
                color = MaterialTheme.colorScheme.primary
            )
            if (isLearned) LearnedMark()
        }
    ) {
        // The back always shows the Lusoga word. The English line and the 32dp audio button appear
        // only when those fields are non-null.
        Text(number.lusoga, fontSize = 16.sp, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center)
        number.english?.let { Text(it, fontSize = 11.sp, textAlign = TextAlign.Center) }
        // Every card gets the same manager instance from the caller, so playback state is not held
        // per card.
        number.audioUrl?.let { url ->
            AudioPlayButton(audioUrl = url, modifier = Modifier.size(32.dp), manager = audioPlayerManager)
        }
    }
}
