/*
 * Renders the buy-credits screen for its navigation route with two prebuilt callbacks: one pops
 * back, the other moves on to the translation service.
 */
package com.galvedex.lusogahub

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

class BuyCreditsDestination(
    private val navController: NavHostController,
) {

    /**
     * Ignores the value the screen passes, so every action leads to translation_service after
     * entries above buy_credits are cleared from the back stack.
     */
    private val buyCreditsOnAction = { _: Any? ->
        navController.navigate("translation_service") {
            popUpTo("buy_credits", PopUpToInclusive)
        }
    }

    private val buyCreditsOnBack: () -> Unit = {
        navController.popBackStack()
    }

    @Composable
    operator fun AnimatedContentScope.invoke(
        backStackEntry: NavBackStackEntry,
    ) {
        BuyCreditsScreen(
            onBack = buyCreditsOnBack,
            onAction = buyCreditsOnAction,
        )
    }
}
