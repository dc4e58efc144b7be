package com.galvedex.lusogahub

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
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
    val rotation by animateFloatAsState(if (isFlipped) 180f else 0f, label = "countingPracticeFlip$index")

    Card(
        onClick = onClick,
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(1f)
            .padding(4.dp)
            .graphicsLayer {
                rotationY = rotation
                cameraDistance = 12f * density
            },
        colors = CardDefaults.cardColors(
            containerColor = if (rotation <= 90f) MaterialTheme.colorScheme.secondaryContainer else MaterialTheme.colorScheme.primaryContainer
        )
    ) {
        Box(modifier = Modifier.fillMaxSize().padding(6.dp), contentAlignment = Alignment.Center) {
            if (rotation <= 90f) {
                Text(number.lusoga, fontSize = 16.sp, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center)
            } else {
                Column(
                    modifier = Modifier.graphicsLayer(PracticeCardFlipLayerBlock),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(number.figure, fontSize = if (isLargeNumbers) 24.sp else 34.sp, fontWeight = FontWeight.Bold)
                    number.english?.let { Text(it, fontSize = 11.sp, textAlign = TextAlign.Center) }
                    number.audioUrl?.let { url ->
                        AudioPlayButton(audioUrl = url, modifier = Modifier.size(32.dp), manager = audioPlayerManager)
                    }
                }
            }
        }
    }
}
