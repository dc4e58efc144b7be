/*
 * Back callback for the translation service screen; pops one entry per call.
 */
package com.galvedex.lusogahub

import androidx.navigation.NavHostController

class PopBackFromServiceScreen(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        navController.popBackStack()
    }
}
