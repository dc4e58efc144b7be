/*
 * Ends a drag: beyond swipeThreshold it reports a direction, then resets offset, rotation and the
 * swiping flag.
 */
package com.galvedex.lusogahub

import androidx.compose.runtime.MutableState
import kotlin.math.abs

fun onSwipeEnded(
    swipeThreshold: Float,
    onSwipe: (String) -> Unit,
    offsetX: MutableState<Float>,
    rotation: MutableState<Float>,
    isBeingSwiped: MutableState<Boolean>
): () -> Unit = {
    if (abs(offsetX.value) > swipeThreshold) {
        // Positive offset is right, so -120 with threshold 100 gives left.
        val direction = if (offsetX.value > 0) "right" else "left"
        onSwipe(direction)
    }
    offsetX.value = 0f
    rotation.value = 0f
    isBeingSwiped.value = false
}
