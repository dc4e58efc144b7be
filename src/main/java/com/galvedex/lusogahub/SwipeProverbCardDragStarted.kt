/*
 * Returns a drag-start handler that only marks the card as being swiped.
 */
package com.galvedex.lusogahub

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

internal fun swipeProverbCardDragStarted(isBeingSwiped: MutableState<Boolean>): (Offset) -> Unit =
    { isBeingSwiped.value = true }
