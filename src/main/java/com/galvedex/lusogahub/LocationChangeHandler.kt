package com.galvedex.lusogahub

import androidx.compose.runtime.MutableState

/**
 * A simple class that updates the value of the location text field.
 */
class LocationChangeHandler(private val locationState: MutableState<String>) : (String) -> Unit {
    /**
     * Stores the text exactly as typed; nothing is trimmed or validated here.
     */
    override fun invoke(location: String) {
        locationState.value = location
    }
}
