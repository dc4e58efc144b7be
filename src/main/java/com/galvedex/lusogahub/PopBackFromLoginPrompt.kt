/*
 * Back callback for the login prompt; pops exactly one entry per call.
 */
package com.galvedex.lusogahub

import androidx.navigation.NavHostController

class PopBackFromLoginPrompt(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        navController.popBackStack()
    }
}
