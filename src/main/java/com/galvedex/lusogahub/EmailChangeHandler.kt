package com.galvedex.lusogahub

import androidx.compose.runtime.MutableState

/**
 * A simple class that updates the value of the email text field.
 */
class EmailChangeHandler(private val emailState: MutableState<String>) : (String) -> Unit {
    /**
     * Stores the text exactly as typed; no format check happens here.
     */
    override fun invoke(email: String) {
        emailState.value = email
    }
}
