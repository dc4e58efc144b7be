/*
 * Builds a drag callback that adds each horizontal movement to offsetX and derives rotation from
 * it.
 */
package com.galvedex.lusogahub

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange

/**
 * Rotation is a tenth of the total offset, so 150 gives 15.
 */
fun onSwipeDrag(
    offsetX: MutableState<Float>,
    rotation: MutableState<Float>
): (PointerInputChange, Offset) -> Unit = { _, dragAmount ->
    offsetX.value += dragAmount.x
    rotation.value = offsetX.value * 0.1f
}
