/*
 * Pushes signup with default options, so login stays beneath it.
 */
package com.galvedex.lusogahub

import androidx.navigation.NavHostController

class NavigateToSignup(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        navController.navigate("signup", EmptyNavOptions)
    }
}
