package com.galvedex.lusogahub

import androidx.navigation.NavHostController

class NavigateToLogin(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        // Pushes login over the prompt without popping any entries first.
        navController.navigate("login")
    }
}
