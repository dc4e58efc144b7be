/*
 * Builds the drag-end handler that reports a swipe direction once past the threshold, then snaps
 * the card back.
 */
package com.galvedex.lusogahub

import androidx.compose.runtime.MutableState
import kotlin.math.abs

internal fun swipeProverbCardRelease(
    offsetX: MutableState<Float>,
    rotation: MutableState<Float>,
    isBeingSwiped: MutableState<Boolean>,
    swipeThreshold: Float,
    onSwipe: (String) -> Unit
): () -> Unit = {
    if (abs(offsetX.value) > swipeThreshold) {
        // Offset -130 with threshold 100 reports "left"; an offset of exactly 100 reports nothing.
        onSwipe(if (offsetX.value > 0) "right" else "left")
    }
    offsetX.value = 0f
    rotation.value = 0f
    isBeingSwiped.value = false
}
