/*
 * Renders the main app for its navigation route and turns each of its callbacks into a navigation
 * step. Logout runs in a coroutine: the server logout is called first, then the stored user data
 * is cleared, and only then is login pushed once entries above main_app are cleared from the back
 * stack. The other callbacks push their routes directly.
 */
package com.galvedex.lusogahub

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.galvedex.lusogahub.utils.UserUtils
import kotlinx.coroutines.launch

class MainAppDestination(
    private val context: Context,
    private val sharedPreferences: SharedPreferences,
    private val navController: NavHostController,
) {
    @Composable
    operator fun AnimatedContentScope.invoke(
        backStackEntry: NavBackStackEntry,
    ) {
        // This scope is tied to this composition, so coroutines started here are cancelled once
        // the destination leaves it.
        val scope = rememberCoroutineScope()

        LusogaHubApp(
            onLogout = {
                scope.launch {
                    UserUtils.logoutFromServer(context, sharedPreferences)
                    // The stored session goes too when the server could not be reached, so the
                    // next Home screen greets a guest.
                    UserPreferences(context).clearUserData()
                    navController.navigate("login") {
                        popUpTo("main_app", PopUpToInclusive)
                    }
                }
            },
            onTranslatorClick = {
                scope.launch {
                    // This navigation is started as a coroutine in the composition scope, unlike
                    // the others below, which are called directly.
                    navController.navigate("translator") {}
                }
            },
            onBuyCreditsClick = {
                navController.navigate("buy_credits")
            },
            onSubscriptionManagementClick = {
                navController.navigate("manage_subs")
            },
            onNavigateToLogin = {
                navController.navigate("login")
            },
            onTranslationServiceClick = {
                navController.navigate("translation_service")
            },
            onBibleClick = {
                navController.navigate("bible")
            },
        )
    }
}
