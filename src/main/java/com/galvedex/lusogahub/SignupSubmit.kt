/*
 * Sends the form's current values to performSignup and reports the outcome. Before the call it
 * raises the loading flag and clears the old error; afterwards it drops the flag, shows the
 * returned message in a long toast, and either runs the success callback or stores the message as
 * the error.
 */
package com.galvedex.lusogahub

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState

/**
 * The tribe is fixed when this object is built, while the other fields are read from their states
 * only when submit runs.
 */
class SignupSubmit(
    private val finalTribe: String,
    private val context: Context,
    private val onSignupSuccess: () -> Unit,
    private val isLoadingState: MutableState<Boolean>,
    private val errorMessageState: MutableState<String>,
    private val nameState: MutableState<String>,
    private val phoneState: MutableState<String>,
    private val locationState: MutableState<String>,
    private val emailState: MutableState<String>,
    private val passwordState: MutableState<String>
) {
    /**
     * Submits the new user's signup data via performSignup and shows the result message.
     */
    suspend fun submit() {
        isLoadingState.value = true
        errorMessageState.value = ""

        performSignup(
            nameState.value,
            phoneState.value,
            locationState.value,
            finalTribe,
            emailState.value,
            passwordState.value
        ).also { result ->
            isLoadingState.value = false
            if (result.success) {
                Toast.makeText(context, result.message, Toast.LENGTH_LONG).show()
                onSignupSuccess()
            } else {
                errorMessageState.value = result.message
                Toast.makeText(context, result.message, Toast.LENGTH_LONG).show()
            }
        }
    }
}
