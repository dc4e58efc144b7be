package com.galvedex.lusogahub

import androidx.compose.runtime.MutableState

/**
 * A click handler for the Musoga label. Whenever the user clicks on it, Musoga becomes the selected
 * tribe and the other tribe text is cleared.
 */
class SelectMusogaLabelClick(
    private val selectedTribeState: MutableState<String>,
    private val otherTribeState: MutableState<String>
) : () -> Unit {
    /**
     * Same effect as SelectMusogaRowClick, so the label and the row behave alike; keep both in
     * step.
     */
    override fun invoke() {
        selectedTribeState.value = "Musoga"
        otherTribeState.value = ""
    }
}
