package com.galvedex.lusogahub

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.galvedex.lusogahub.utils.AudioPlayButton
import com.galvedex.lusogahub.utils.AudioPlayerManager

/**
 * A letter card of the flip grid: the capital and small letter in front, its sound (and audio,
 * where the letter has some) on the back. Every tap turns it over and reports the click; a learned
 * letter is tinted and ticked.
 */
@Composable
internal fun AlphabetCard(
    letter: AlphabetLetter,
    index: Int,
    isLearned: Boolean,
    audioPlayerManager: AudioPlayerManager,
    onClick: () -> Unit
) {
    var isFlipped by remember(index) { mutableStateOf(false) }

    FlipCard(
        isFlipped = isFlipped,
        label = "letterFlip",
        onClick = {
            isFlipped = !isFlipped
            onClick()
        },
        frontColor = learnedCardColor(isLearned),
        // The back is turned once more so its text does not read mirrored.
        backLayer = CardBackRotation,
        elevation = CardDefaults.cardElevation(defaultElevation = 3.dp),
        front = {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                Text(letter.upper, fontSize = 30.sp, fontWeight = FontWeight.Bold, color = MaterialTheme.colorScheme.primary)
                Text(letter.lower, fontSize = 18.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
            }
            if (isLearned) LearnedMark()
        }
    ) {
        Text(letter.sound ?: letter.lower, fontSize = 12.sp, textAlign = TextAlign.Center)
        letter.audioUrl?.let { url ->
            AudioPlayButton(audioUrl = url, modifier = Modifier.size(32.dp), manager = audioPlayerManager)
        }
    }
}
