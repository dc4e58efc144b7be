/*
 * Gates the translation service behind login. On each composition it reads the login state from
 * UserPreferences and shows either the service screen or a login prompt at the same route. Back
 * callbacks in both branches pop one entry, while the prompt's login callback is a NavigateToLogin
 * built on the same controller.
 */
package com.galvedex.lusogahub

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

class TranslationServiceComposable(private val navController: NavHostController) {

    @OptIn(ExperimentalAnimationApi::class)
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) {
        val context = LocalContext.current
        // remember keeps one UserPreferences instance across recompositions instead of building a
        // new one each time.
        val userPreferences = remember { UserPreferences(context) }

        // The check is repeated on every recomposition, so the shown branch follows whatever
        // isLoggedIn returns at that moment.
        if (userPreferences.isLoggedIn()) {
            TranslationServiceScreen(
                onBack = PopBackFromServiceScreen(navController)
            )
        } else {
            // The message string is fixed here; both back-style callbacks pop a single entry.
            LoginRequiredScreen(
                message = "To submit translation requests, please login or create an account.",
                onBackClick = PopBackFromLoginRequired(navController),
                onLoginSuccess = NavigateToLogin(navController),
                popBackTo = PopBackFromLoginPrompt(navController)
            )
        }
    }
}
