/*
 * Opens main_app with default options, pushing it onto the existing back stack.
 */
package com.galvedex.lusogahub

import androidx.navigation.NavHostController

class NavigateToMainFromTranslator(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        navController.navigate("main_app", EmptyMainNavOptions)
    }
}
