package com.galvedex.lusogahub

import androidx.compose.runtime.MutableState

/**
 * A click handler for the Other row. Whenever the user clicks on it, Other becomes the selected tribe.
 */
class SelectOtherRowClick(private val selectedTribeState: MutableState<String>) : () -> Unit {
    override fun invoke() {
        // Leaves the other-tribe text as is; the Musoga handlers are the ones that clear it.
        selectedTribeState.value = "Other"
    }
}
