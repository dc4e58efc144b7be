package com.galvedex.lusogahub

import androidx.navigation.NavHostController

class NavigateToLogin(
    private val navController: NavHostController
) : Function0<Unit> {
    override fun invoke() {
        // Pushes login over the prompt without popping any entries first.
        // The empty options block keeps the defaults, so there is no popUpTo or singleTop.
        navController.navigate(route = "login") {}
    }
}
