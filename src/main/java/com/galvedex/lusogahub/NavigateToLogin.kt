package com.galvedex.lusogahub

import androidx.navigation.NavHostController

private class NavigateToLogin(
    private val navController: NavHostController
) : Function0<Unit> {
    override fun invoke() {
        // The empty options block keeps the defaults, so there is no popUpTo or singleTop.
        navController.navigate(route = "login") {}
    }
}
