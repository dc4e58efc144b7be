/*
 * Renders two full-width single-line outlined fields whose text lives in states owned by the
 * caller. The email field updates through a remembered change handler. The password field masks
 * its text unless isPasswordVisible is true, and its trailing toggle receives that same visibility
 * state.
 */
package com.galvedex.lusogahub

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation

/** The e-mail and password fields of the login and signup forms, placed in the caller's column. */
@Composable
fun EmailPasswordFields(
    email: MutableState<String>,
    password: MutableState<String>,
    isPasswordVisible: MutableState<Boolean>
) {
    // The remember call has no key, so the handler built on first composition is kept and stays
    // bound to the email state passed at that time.
    OutlinedTextField(
        value = email.value,
        onValueChange = remember { EmailChangeHandler(email) },
        label = { Text("Email") },
        singleLine = true,
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
        modifier = Modifier.fillMaxWidth()
    )
    // The mask is chosen again on every recomposition, so flipping isPasswordVisible (for example
    // from the trailing toggle) switches between masked and plain text at once.
    OutlinedTextField(
        value = password.value,
        onValueChange = remember { PasswordChangeHandler(password) },
        label = { Text("Password") },
        singleLine = true,
        visualTransformation = if (isPasswordVisible.value) VisualTransformation.None else PasswordVisualTransformation(),
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
        trailingIcon = { PasswordVisibilityToggle(isPasswordVisible) },
        modifier = Modifier.fillMaxWidth()
    )
}
