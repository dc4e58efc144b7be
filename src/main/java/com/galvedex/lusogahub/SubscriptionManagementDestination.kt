/*
 * Shows the subscription management screen for its navigation route; its back action pops the
 * navigation stack.
 */
package com.galvedex.lusogahub

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

class SubscriptionManagementDestination(
    private val navController: NavHostController,
) {

    /**
     * Applies the given padding to the screen's modifier, so the caller decides the insets.
     */
    private val page: @Composable (PaddingValues) -> Unit = { paddingValues: PaddingValues ->
        SubscriptionManagementScreen(
            modifier = Modifier
                .padding(paddingValues),
            onNavigateBack = {
                navController.popBackStack()
            },
        )
    }

    @Composable
    operator fun AnimatedContentScope.invoke(
        backStackEntry: NavBackStackEntry,
    ) {
        // PaddingValues() is zero on every side, so here the page gets no extra padding.
        page(PaddingValues())
    }
}
