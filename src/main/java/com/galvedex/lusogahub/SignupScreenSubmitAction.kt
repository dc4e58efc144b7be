/*
 * Checks a signup form held in Compose MutableState fields and, if every check passes, starts the
 * signup work in a coroutine. The class is itself a no-argument function, so it can serve directly
 * as a click handler, and each call reads the current state values. Checks run in a fixed order,
 * and only the first failure is reported, both in errorMessage and as a short Toast. On success,
 * SignupScreenSubmitCoroutine receives the resolved tribe and the shared state holders.
 */
package com.galvedex.lusogahub

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class SignupScreenSubmitAction(
    private val context: Context,
    private val scope: CoroutineScope,
    private val selectedTribeOption: MutableState<String>,
    private val otherTribe: MutableState<String>,
    private val name: MutableState<String>,
    private val errorMessage: MutableState<String>,
    private val phone: MutableState<String>,
    private val location: MutableState<String>,
    private val email: MutableState<String>,
    private val password: MutableState<String>,
    private val agreeToTerms: MutableState<Boolean>,
    private val onSignupSuccess: () -> Unit,
    private val isLoading: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // The tribe is resolved before validation: "Musoga" is kept, and any other selection,
        // "Other" included, becomes the free-text value, so choosing "Other" and typing "X" yields
        // "X".
        val finalTribe = if (selectedTribeOption.value == "Musoga") "Musoga" else otherTribe.value


        // Validation
        when {
            // The when stops at the first matching branch, so if both name and email are blank
            // only the name message appears; isBlank also rejects input that is only whitespace.
            name.value.isBlank() -> {
                errorMessage.value = "Please enter your name"
                Toast.makeText(context, "Please enter your name", Toast.LENGTH_SHORT).show()
            }
            phone.value.isBlank() -> {
                errorMessage.value = "Please enter your phone number"
                Toast.makeText(context, "Please enter your phone number", Toast.LENGTH_SHORT).show()
            }
            location.value.isBlank() -> {
                errorMessage.value = "Please enter your location"
                Toast.makeText(context, "Please enter your location", Toast.LENGTH_SHORT).show()
            }
            selectedTribeOption.value.isBlank() -> {
                errorMessage.value = "Please select your tribe"
                Toast.makeText(context, "Please select your tribe", Toast.LENGTH_SHORT).show()
            }
            // The free-text field is required only when "Other" is selected.
            selectedTribeOption.value == "Other" && otherTribe.value.isBlank() -> {
                errorMessage.value = "Please specify your tribe"
                Toast.makeText(context, "Please specify your tribe", Toast.LENGTH_SHORT).show()
            }
            email.value.isBlank() -> {
                errorMessage.value = "Please enter your email"
                Toast.makeText(context, "Please enter your email", Toast.LENGTH_SHORT).show()
            }
            // Length is not trimmed, so "abc12" (5) fails, "abc123" (6) passes, and six spaces
            // also pass.
            password.value.length < 6 -> {
                errorMessage.value = "Password must be at least 6 characters"
                Toast.makeText(context, "Password must be at least 6 characters", Toast.LENGTH_SHORT).show()
            }
            !agreeToTerms.value -> {
                errorMessage.value = "Please agree to the Terms and Conditions"
                Toast.makeText(context, "Please agree to the Terms and Conditions", Toast.LENGTH_SHORT).show()
            }
            else -> {
                // launch does not wait, so invoke returns at once, and isLoading is never set
                // here.
                scope.launch(
                    block = SignupScreenSubmitCoroutine(
                        finalTribe,
                        context,
                        onSignupSuccess,
                        isLoading,
                        errorMessage,
                        name,
                        phone,
                        location,
                        email,
                        password
                    )
                )
            }
        }
    }
}
