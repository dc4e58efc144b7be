/*
 * Supplies a new observable string state starting at "learn"; each invoke call returns a separate
 * state.
 */
package com.galvedex.lusogahub

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

private object LearnScreenStateInit : Function0<MutableState<String>> {
    override fun invoke(): MutableState<String> {
        return mutableStateOf("learn")
    }
}
