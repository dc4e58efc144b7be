/*
 * Builds the square flip card shared by the letter and number grids, along with a learned tint and
 * tick. One animated angle drives the card's Y rotation, its container colour and which face is
 * composed, and all three switch at the same 90-degree point. Callers own the flipped flag and the
 * click handler, so the card only animates whatever state they give it.
 */
package com.galvedex.lusogahub

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CardElevation
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp

/**
 * The square card of the letter and number grids that turns over about its Y axis while
 * [isFlipped]: [front] shows until it has turned 90 degrees, then [back], which [backLayer] turns
 * once more so its text does not read mirrored.
 */
@Composable
internal fun FlipCard(
    isFlipped: Boolean,
    label: String,
    onClick: () -> Unit,
    frontColor: Color,
    backLayer: (GraphicsLayerScope) -> Unit,
    backColor: Color = frontColor,
    elevation: CardElevation = CardDefaults.cardElevation(),
    front: @Composable BoxScope.() -> Unit,
    back: @Composable ColumnScope.() -> Unit
) {
    // The angle eases from 0 to 180 when isFlipped turns true and back to 0 when it turns false.
    // The label names the animation for tooling.
    val rotation by animateFloatAsState(if (isFlipped) 180f else 0f, label = label)

    // Card's onClick lets the whole face act as one tap target, and the aspect ratio of 1 keeps
    // the card square whatever width the grid column gives it.
    Card(
        onClick = onClick,
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(1f)
            .padding(4.dp)
            .graphicsLayer {
                // This rotates the whole card, content included, which is why the back face needs
                // its own extra layer.
                rotationY = rotation
                // The camera distance is multiplied by density so the perspective during the turn
                // looks alike on screens of different densities.
                cameraDistance = 12f * density
            },
        colors = CardDefaults.cardColors(
            containerColor = if (rotation <= 90f) frontColor else backColor
        ),
        elevation = elevation
    ) {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            // The same 90-degree test as the container colour is used here, so the face and the
            // colour change together. For example, at 60 degrees the front and frontColor show,
            // and at 120 degrees the back and backColor show.
            if (rotation <= 90f) {
                front()
            } else {
                // backLayer is applied to the column, so the caller's extra turn affects only the
                // back content and not the card's own rotation.
                Column(
                    modifier = Modifier.graphicsLayer(backLayer).padding(6.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    content = back
                )
            }
        }
    }
}

/** The tint of a card the user has learned. */
@Composable
internal fun learnedCardColor(isLearned: Boolean): Color =
    if (isLearned) Color(0xFFE8F5E9) else MaterialTheme.colorScheme.surface

/** The tick in the corner of a learned card's front. */
@Composable
internal fun BoxScope.LearnedMark() {
    // The tick is aligned to the top-right corner of the enclosing box, with a fixed 16 dp size
    // and a fixed green tint that ignores the theme.
    Icon(
        imageVector = Icons.Default.CheckCircle,
        contentDescription = "Learned",
        tint = Color(0xFF4CAF50),
        modifier = Modifier.align(Alignment.TopEnd).padding(4.dp).size(16.dp)
    )
}
