/*
 * Renders a full-screen prompt with a back arrow in the top corner and, centred, a lock icon, a
 * title, the message and two buttons. Every callback defaults to a no-op, and each control fires a
 * fixed pair of them: back runs onDismiss then onBackClick, Login runs onLogin then
 * onLoginSuccess, and Back to Home runs onHome then popBackTo. A caller therefore wires only the
 * names it uses, and the unused partner in each pair does nothing.
 */
package com.galvedex.lusogahub

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Shown to guests where an account is needed. Callers pass the callbacks they use: the Learn tab
 * passes onHome, onLogin and onDismiss; the translation service passes onBackClick,
 * onLoginSuccess and popBackTo.
 */
@Composable
fun LoginRequiredScreen(
    modifier: Modifier = Modifier,
    onHome: () -> Unit = {},
    onLogin: () -> Unit = {},
    onDismiss: () -> Unit = {},
    message: String = "Please login or create an account to continue.",
    onBackClick: () -> Unit = {},
    onLoginSuccess: () -> Unit = {},
    popBackTo: () -> Unit = {}
) {
    Box(modifier = modifier.fillMaxSize()) {
        // Aligned to TopStart of the full-size Box, so it stays in the corner while the column is
        // centred on its own.
        IconButton(
            onClick = {
                onDismiss()
                onBackClick()
            },
            modifier = Modifier.align(Alignment.TopStart)
        ) {
            Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
        }
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.Center)
                .padding(24.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Icon(
                imageVector = Icons.Filled.Lock,
                contentDescription = null,
                modifier = Modifier.size(64.dp),
                tint = MaterialTheme.colorScheme.primary
            )
            Spacer(Modifier.height(16.dp))
            Text("Login Required", fontSize = 22.sp, fontWeight = FontWeight.Bold)
            Spacer(Modifier.height(8.dp))
            // The message is the only text the caller sets; it is centred to match the column.
            Text(message, textAlign = TextAlign.Center)
            Spacer(Modifier.height(24.dp))
            Button(
                onClick = {
                    onLogin()
                    onLoginSuccess()
                },
                modifier = Modifier.fillMaxWidth()
            ) {
                Text("Login")
            }
            Spacer(Modifier.height(8.dp))
            // The outlined style marks this as the secondary action under the filled Login button.
            OutlinedButton(
                onClick = {
                    onHome()
                    popBackTo()
                },
                modifier = Modifier.fillMaxWidth()
            ) {
                Text("Back to Home")
            }
        }
    }
}
