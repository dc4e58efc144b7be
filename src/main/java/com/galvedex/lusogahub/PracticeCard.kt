/*
 * Draws one practice card by giving FlipCard its colours, a back layer and two slots. The front
 * slot shows a question mark with the letter's sound as the clue. The trailing lambda is the back,
 * showing both cases of the letter and an audio button.
 */
package com.galvedex.lusogahub

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.galvedex.lusogahub.utils.AudioPlayButton
import com.galvedex.lusogahub.utils.AudioPlayerManager

/**
 * A practice card: the letter's sound in front as the clue, the letter itself on the back while
 * [isFlipped] (PracticeModeItem turns it back after three seconds).
 */
@Composable
internal fun PracticeCard(
    letter: AlphabetLetter,
    index: Int,
    isFlipped: Boolean,
    audioPlayerManager: AudioPlayerManager,
    onClick: () -> Unit
) {
    // The index is part of the animation label, so each card in a row of cards has its own label.
    FlipCard(
        isFlipped = isFlipped,
        label = "practiceFlip$index",
        onClick = onClick,
        frontColor = MaterialTheme.colorScheme.secondaryContainer,
        backLayer = PracticeCardFlip,
        backColor = MaterialTheme.colorScheme.primaryContainer,
        front = {
            Column(modifier = Modifier.padding(6.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                Text("?", fontSize = 24.sp, fontWeight = FontWeight.Bold)
                // A letter with no sound gets an empty clue line under the question mark.
                Text(letter.sound ?: "", fontSize = 11.sp, textAlign = TextAlign.Center)
            }
        }
    ) {
        Text("${letter.upper} ${letter.lower}", fontSize = 26.sp, fontWeight = FontWeight.Bold)
        // The audio button appears only when the letter has a URL. All cards share the manager
        // they are passed.
        letter.audioUrl?.let { url ->
            AudioPlayButton(audioUrl = url, modifier = Modifier.size(32.dp), manager = audioPlayerManager)
        }
    }
}
