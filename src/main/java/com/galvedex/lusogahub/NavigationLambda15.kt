package com.galvedex.lusogahub

import androidx.compose.runtime.Composable

/**
 * Unlike ThemeLambda2, this calls LusogaHubNavigation with no LusogaHubTheme wrapped around it.
 */
@Composable
private fun NavigationLambda15() {
    LusogaHubNavigation()
}
