package com.galvedex.lusogahub

import androidx.compose.runtime.MutableState

/**
 * A simple class that updates the value of the other tribe text field.
 */
class OtherTribeChangeHandler(private val otherTribeState: MutableState<String>) : (String) -> Unit {
    /**
     * Stores the typed text; it does not change which tribe is selected.
     */
    override fun invoke(tribe: String) {
        otherTribeState.value = tribe
    }
}
