package com.galvedex.lusogahub

import androidx.compose.runtime.MutableState

/**
 * A simple class that updates the value of the agree to terms check box.
 */
class AgreeToTermsChangeHandler(private val agreeToTermsState: MutableState<Boolean>) : (Boolean) -> Unit {
    override fun invoke(agree: Boolean) {
        // Stores the checkbox's new value directly rather than flipping the old one.
        agreeToTermsState.value = agree
    }
}
