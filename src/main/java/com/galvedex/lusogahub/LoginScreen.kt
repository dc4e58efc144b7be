/*
 * Collects email and password, calls performLogin from a remembered coroutine scope, and acts on
 * the result's success flag. All screen state lives in remembered MutableState holders, and the
 * field states are handed to EmailPasswordFields so it edits them directly. While a request is
 * running, isLoading disables the button and shows a spinner in place of the label. On success the
 * token and name go to userPreferences; on failure the result's message is shown as an inline
 * error and as a toast.
 */
package com.galvedex.lusogahub

import android.util.Log
import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.launch

/**
 * Email and password login. The token and name are stored through userPreferences, and
 * onLoginSuccess runs only once the user reads as logged in; a refused login shows the server's
 * message and stores nothing.
 */
@Composable
fun LoginScreen(
    userPreferences: UserPreferences,
    onLoginSuccess: () -> Unit,
    onNavigateToSignup: () -> Unit
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val email = remember { mutableStateOf("") }
    val password = remember { mutableStateOf("") }
    val isPasswordVisible = remember { mutableStateOf(false) }
    // The error Text is drawn only while this is non-empty.
    val errorMessage = remember { mutableStateOf("") }
    val isLoading = remember { mutableStateOf(false) }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            "Welcome Back",
            fontSize = 28.sp,
            fontWeight = FontWeight.Bold,
            color = MaterialTheme.colorScheme.primary
        )
        Text("Login to continue learning Lusoga")
        EmailPasswordFields(email, password, isPasswordVisible)
        if (errorMessage.value.isNotEmpty()) {
            Text(errorMessage.value, color = MaterialTheme.colorScheme.error)
        }
        Button(
            onClick = {
                scope.launch {
                    isLoading.value = true
                    // Clears the previous attempt's error before the new request starts.
                    errorMessage.value = ""
                    // Leading and trailing spaces are trimmed from the email only; the password is
                    // sent as typed.
                    val result = performLogin(email.value.trim(), password.value)
                    // Reset before branching, so the button is enabled again after both success
                    // and failure.
                    isLoading.value = false
                    if (result.success) {
                        userPreferences.saveUserData(result.token, result.name)
                        // Verify login was successful before navigating
                        if (userPreferences.isLoggedIn()) {
                            onLoginSuccess()
                        } else {
                            // In this branch the user sees nothing and the screen stays where it
                            // is; only a log line records it.
                            Log.e("Navigation", "Login flow failed: User not authenticated")
                        }
                    } else {
                        errorMessage.value = result.message
                        // The same message appears twice: inline until the next attempt clears it,
                        // and as a long toast.
                        Toast.makeText(context, result.message, Toast.LENGTH_LONG).show()
                    }
                }
            },
            enabled = !isLoading.value,
            modifier = Modifier
                .fillMaxWidth()
                .height(50.dp)
        ) {
            // The spinner takes the label's place inside the same 50 dp button, so the layout does
            // not shift.
            if (isLoading.value) {
                CircularProgressIndicator(modifier = Modifier.size(20.dp), color = Color.White, strokeWidth = 2.dp)
            } else {
                Text("LOGIN", fontSize = 16.sp, fontWeight = FontWeight.Medium)
            }
        }
        TextButton(onClick = onNavigateToSignup) {
            Text("Don't have an account? Sign up")
        }
    }
}
