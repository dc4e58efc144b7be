package com.galvedex.lusogahub

import androidx.compose.runtime.Composable

/**
 * Unlike Lusoga_App, this calls LusogaHubNavigation with no LusogaHubTheme wrapped around it.
 */
@Composable
private fun UnthemedNavigation() {
    LusogaHubNavigation()
}
