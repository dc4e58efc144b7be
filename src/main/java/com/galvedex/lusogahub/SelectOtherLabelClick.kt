package com.galvedex.lusogahub

import androidx.compose.runtime.MutableState

/**
 * A click handler for the Other label. Whenever the user clicks on it, Other becomes the selected tribe.
 */
class SelectOtherLabelClick(private val selectedTribeState: MutableState<String>) : () -> Unit {
    override fun invoke() {
        // Mirrors SelectOtherRowClick; the other-tribe text is left unchanged here.
        selectedTribeState.value = "Other"
    }
}
