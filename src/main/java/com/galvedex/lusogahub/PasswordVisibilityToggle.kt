/*
 * Draws an icon button that flips a shared Boolean between showing and hiding the password; each
 * click inverts the value through TogglePasswordVisibility, and recomposition then picks the
 * matching icon and spoken description.
 */
package com.galvedex.lusogahub

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

/**
 * Displays a button that toggles between displaying the typed characters of the password field
 * in plaintext and hiding the characters.
 */
@Composable
fun PasswordVisibilityToggle(isPasswordVisible: MutableState<Boolean>) {
    // Remembering keyed on the state object keeps one handler across recompositions and builds a
    // new one only when a different state is passed in.
    val onToggle = remember(isPasswordVisible) {
        TogglePasswordVisibility(isPasswordVisible)
    }
    IconButton(
        onClick = onToggle,
        content = {
            Icon(
                imageVector = if (isPasswordVisible.value) {
                    Icons.Default.Visibility
                } else {
                    Icons.Default.VisibilityOff
                },
                contentDescription = if (isPasswordVisible.value) {
                    "Hide password"
                } else {
                    "Show password"
                }
            )
        }
    )
}
