/*
 * Binds the translator destination to TranslatorScreen, giving it two forward navigation callbacks
 * on the shared controller and ignoring the scope and entry arguments.
 */
package com.galvedex.lusogahub

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

class TranslatorComposable(private val navController: NavHostController) {

    @OptIn(ExperimentalAnimationApi::class)
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) {
        // Going to main_app here pushes without popping, unlike after login, so Back from main_app
        // returns to the translator.
        TranslatorScreen(
            onNavigateToMain = NavigateToMainFromTranslator(navController),
            onNavigateToTranslationService = NavigateToTranslationService(navController)
        )
    }
}
