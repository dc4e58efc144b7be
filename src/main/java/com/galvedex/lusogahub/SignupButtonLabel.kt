/*
 * Fills a button row with either a small white spinner or white "REGISTER" text, chosen by the
 * loading flag, so the label swaps whenever that flag changes.
 */
package com.galvedex.lusogahub

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * A Composable that displays the label for the signup button, which is a text string or a CircularProgressIndicator.
 */
@Composable
fun RowScope.SignupButtonLabel(isLoadingState: MutableState<Boolean>) {
    // Reading the value here makes this composable recompose when the loading flag changes, so
    // setting it true swaps the text for the spinner.
    if (isLoadingState.value) {
        CircularProgressIndicator(
            modifier = Modifier.size(20.dp),
            color = Color.White,
            strokeWidth = 2.dp
        )
    } else {
        Text(
            text = "REGISTER",
            color = Color.White,
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium
        )
    }
}
