/*
 * Supplies a new observable integer state starting at 0; each invoke call returns a separate
 * state.
 */
package com.galvedex.lusogahub

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

private object SelectedTabInit : Function0<MutableState<Int>> {
    override fun invoke(): MutableState<Int> {
        return mutableStateOf(0)
    }
}
