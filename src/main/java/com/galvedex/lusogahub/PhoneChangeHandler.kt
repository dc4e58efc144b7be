package com.galvedex.lusogahub

import androidx.compose.runtime.MutableState

/**
 * A simple class that updates the value of the phone number text field.
 */
class PhoneChangeHandler(private val phoneState: MutableState<String>) : (String) -> Unit {
    /**
     * Stores the text exactly as typed; no format check happens here.
     */
    override fun invoke(phone: String) {
        phoneState.value = phone
    }
}
