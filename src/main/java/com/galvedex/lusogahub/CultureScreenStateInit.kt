/*
 * Supplies a new observable string state starting at "clans"; each invoke call returns a separate
 * state.
 */
package com.galvedex.lusogahub

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object CultureScreenStateInit : Function0<MutableState<String>> {
    override fun invoke(): MutableState<String> {
        return mutableStateOf("clans")
    }
}
