/*
 * Navigates the held controller to the "login" route with default options, popping no back stack
 * entries first.
 */
package com.galvedex.lusogahub

import androidx.navigation.NavHostController

private class NavigateToLoginSecond(
    private val navController: NavHostController
) : Function0<Unit> {
    override fun invoke() {
        navController.navigate(route = "login") {}
    }
}
