/*
 * Builds a per-move drag handler that slides the card horizontally and tilts it in step.
 */
package com.galvedex.lusogahub

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange

/**
 * Example: an accumulated offset of 150 gives rotation 15; vertical drag is ignored.
 */
internal fun swipeProverbCardDrag(
    offsetX: MutableState<Float>,
    rotation: MutableState<Float>
): (PointerInputChange, Offset) -> Unit = { _: PointerInputChange, dragAmount: Offset ->
    offsetX.value += dragAmount.x
    rotation.value = offsetX.value * 0.1f
}
