/*
 * Back callback for the login-required screen; pops one entry per call.
 */
package com.galvedex.lusogahub

import androidx.navigation.NavHostController

class PopBackFromLoginRequired(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        navController.popBackStack()
    }
}
