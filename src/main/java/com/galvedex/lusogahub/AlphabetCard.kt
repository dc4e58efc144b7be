package com.galvedex.lusogahub

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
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
    val rotation by animateFloatAsState(if (isFlipped) 180f else 0f, label = "letterFlip")

    Card(
        onClick = {
            isFlipped = !isFlipped
            onClick()
        },
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(1f)
            .padding(4.dp)
            .graphicsLayer {
                rotationY = rotation
                cameraDistance = 12f * density
            },
        colors = CardDefaults.cardColors(
            containerColor = if (isLearned) Color(0xFFE8F5E9) else MaterialTheme.colorScheme.surface
        ),
        elevation = CardDefaults.cardElevation(defaultElevation = 3.dp)
    ) {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            if (rotation <= 90f) {
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    Text(letter.upper, fontSize = 30.sp, fontWeight = FontWeight.Bold, color = MaterialTheme.colorScheme.primary)
                    Text(letter.lower, fontSize = 18.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
                }
                if (isLearned) {
                    Icon(
                        imageVector = Icons.Default.CheckCircle,
                        contentDescription = "Learned",
                        tint = Color(0xFF4CAF50),
                        modifier = Modifier.align(Alignment.TopEnd).padding(4.dp).size(16.dp)
                    )
                }
            } else {
                // The back is turned once more so its text does not read mirrored.
                Column(
                    modifier = Modifier.graphicsLayer(RotateYLambda).padding(6.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(letter.sound ?: letter.lower, fontSize = 12.sp, textAlign = TextAlign.Center)
                    letter.audioUrl?.let { url ->
                        AudioPlayButton(audioUrl = url, modifier = Modifier.size(32.dp), manager = audioPlayerManager)
                    }
                }
            }
        }
    }
}
