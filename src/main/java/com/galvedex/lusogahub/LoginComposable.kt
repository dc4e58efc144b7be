/*
 * Binds the login destination to LoginScreen, passing the preferences object and two callbacks
 * built on the same controller; the scope and entry arguments are unused.
 */
package com.galvedex.lusogahub

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

class LoginComposable(
    private val userPreferences: UserPreferences,
    private val navController: NavHostController
) {

    @OptIn(ExperimentalAnimationApi::class)
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) {
        // Successful login goes to main_app and pops login inclusively, so Back cannot return
        // here, while signup is pushed on top of login.
        LoginScreen(
            userPreferences = userPreferences,
            onLoginSuccess = NavigateToMainApp(navController),
            onNavigateToSignup = NavigateToSignup(navController)
        )
    }
}
