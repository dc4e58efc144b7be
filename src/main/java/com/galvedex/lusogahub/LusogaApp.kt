package com.galvedex.lusogahub

import androidx.compose.runtime.Composable
import com.galvedex.lusogahub.ui.theme.LusogaHubTheme

/**
 * Navigation sits inside LusogaHubTheme so every screen it shows shares that theme.
 */
@Composable
fun Lusoga_App() {
    // darkTheme is left at the theme's default
    LusogaHubTheme(
        content = { LusogaHubNavigation() }
    )
}
