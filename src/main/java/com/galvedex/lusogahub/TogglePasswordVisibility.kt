package com.galvedex.lusogahub

import androidx.compose.runtime.MutableState

/**
 * A click handler for the password visibility toggle. Whenever the user clicks on it, this class
 * flips the visibility state.
 */
class TogglePasswordVisibility(private val isPasswordVisibleState: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        // Reads the current value, so each click flips it relative to the latest state.
        isPasswordVisibleState.value = !isPasswordVisibleState.value
    }
}
