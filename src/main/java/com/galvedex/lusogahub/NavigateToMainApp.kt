/*
 * Callback that opens main_app, popping login and everything above it.
 */
package com.galvedex.lusogahub

import androidx.navigation.NavHostController

class NavigateToMainApp(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        navController.navigate("main_app", NavigateToMainOptions)
    }
}
