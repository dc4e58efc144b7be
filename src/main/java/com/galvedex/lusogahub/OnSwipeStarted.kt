/*
 * Builds a drag-start callback that only sets isBeingSwiped and ignores the start position.
 */
package com.galvedex.lusogahub

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

fun onSwipeStarted(isBeingSwiped: MutableState<Boolean>): (Offset) -> Unit = { _ ->
    isBeingSwiped.value = true
}
