/*
 * Draws one card of the practice grid whose side is set entirely by the caller through isFlipped,
 * unlike CountingNumberCard, which keeps its own flag. A tap only calls onClick and changes
 * nothing here, so the card turns only when the caller passes a new isFlipped.
 */
package com.galvedex.lusogahub

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.galvedex.lusogahub.utils.AudioPlayButton
import com.galvedex.lusogahub.utils.AudioPlayerManager

/**
 * A practice card: the Lusoga word in front as the clue, the figure on the back while [isFlipped]
 * (PracticeCardClickAction turns it back after three seconds).
 */
@Composable
internal fun CountingPracticeCard(
    number: CountingNumber,
    index: Int,
    isFlipped: Boolean,
    isLargeNumbers: Boolean,
    audioPlayerManager: AudioPlayerManager,
    onClick: () -> Unit
) {
    // The index goes into the animation label, so each card's flip gets its own name, e.g.
    // countingPracticeFlip4 for index 4.
    FlipCard(
        isFlipped = isFlipped,
        label = "countingPracticeFlip$index",
        onClick = onClick,
        frontColor = MaterialTheme.colorScheme.secondaryContainer,
        backLayer = PracticeCardFlipLayerBlock,
        backColor = MaterialTheme.colorScheme.primaryContainer,
        front = {
            Text(
                number.lusoga,
                modifier = Modifier.padding(6.dp),
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )
        }
    ) {
        // isLargeNumbers picks 24sp over 34sp, the same sizes CountingNumberCard uses for its
        // front, so figures look alike in both modes.
        Text(number.figure, fontSize = if (isLargeNumbers) 24.sp else 34.sp, fontWeight = FontWeight.Bold)
        // English and audio are optional: each is left out when its field is null.
        number.english?.let { Text(it, fontSize = 11.sp, textAlign = TextAlign.Center) }
        number.audioUrl?.let { url ->
            AudioPlayButton(audioUrl = url, modifier = Modifier.size(32.dp), manager = audioPlayerManager)
        }
    }
}
