/*
 * Binds the signup destination to SignupScreen, wiring three callbacks to the shared controller
 * and ignoring the animation scope and back-stack entry.
 */
package com.galvedex.lusogahub

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

class SignupComposable(private val navController: NavHostController) {

    @OptIn(ExperimentalAnimationApi::class)
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) {
        // Every callback object is created anew on each composition from the same controller;
        // onBackClick and onNavigateToLogin are separate objects, and the latter uses the generic
        // single-entry pop.
        SignupScreen(
            onSignupSuccess = NavigateToMainAfterSignup(navController),
            onBackClick = PopBackFromSignup(navController),
            // Signup is opened from login, so going to login pops back to it.
            onNavigateToLogin = PopBackAction(navController)
        )
    }
}
