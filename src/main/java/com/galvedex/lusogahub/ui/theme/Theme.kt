/*
 * Supplies the app's Material 3 colour scheme: the dark set when the system is in dark mode,
 * unless the caller passes darkTheme, and the light set otherwise. Only primary, secondary and
 * tertiary are set here, with on-colours for the first two. Every other colour role keeps the
 * default of lightColorScheme or darkColorScheme.
 */
package com.galvedex.lusogahub.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

private val LightColors = lightColorScheme(
    primary = Color(0xFF8D3B12),
    onPrimary = Color.White,
    secondary = Color(0xFF2E7D32),
    onSecondary = Color.White,
    tertiary = Color(0xFFFF8F00)
)

private val DarkColors = darkColorScheme(
    primary = Color(0xFFFFB68F),
    onPrimary = Color(0xFF4A1800),
    secondary = Color(0xFF81C784),
    onSecondary = Color(0xFF00390A),
    tertiary = Color(0xFFFFCC80)
)

@Composable
fun LusogaHubTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit
) {
    MaterialTheme(
        colorScheme = if (darkTheme) DarkColors else LightColors,
        content = content
    )
}
