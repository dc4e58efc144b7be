package com.galvedex.lusogahub

import androidx.compose.runtime.MutableState

/**
 * A click handler for the Musoga row. Whenever the user clicks on it, Musoga becomes the selected
 * tribe and the other tribe text is cleared.
 */
class SelectMusogaRowClick(
    private val selectedTribeState: MutableState<String>,
    private val otherTribeState: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        // Clearing the other-tribe text keeps a stale entry from lingering once Musoga is chosen.
        selectedTribeState.value = "Musoga"
        otherTribeState.value = ""
    }
}
