/*
 * Renders the filled back-arrow icon at the default Icon size.
 */
package com.galvedex.lusogahub

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

@Composable
fun BackIconLambda14() {
    // The contentDescription lets screen readers announce this icon as Back.
    Icon(
        imageVector = Icons.Default.ArrowBack,
        contentDescription = "Back"
    )
}
