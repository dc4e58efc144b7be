package com.galvedex.lusogahub

import androidx.compose.runtime.MutableState

/**
 * A simple class that updates the value of the password text field.
 */
class PasswordChangeHandler(private val passwordState: MutableState<String>) : (String) -> Unit {
    /**
     * Stores the text exactly as typed with no trimming, so spaces count.
     */
    override fun invoke(password: String) {
        passwordState.value = password
    }
}
