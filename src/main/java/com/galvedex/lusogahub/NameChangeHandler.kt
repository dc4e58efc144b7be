package com.galvedex.lusogahub

import androidx.compose.runtime.MutableState

/**
 * A simple class that updates the value of the name text field.
 */
class NameChangeHandler(private val nameState: MutableState<String>) : (String) -> Unit {
    /**
     * Stores the text exactly as typed; nothing is trimmed or validated here.
     */
    override fun invoke(name: String) {
        nameState.value = name
    }
}
