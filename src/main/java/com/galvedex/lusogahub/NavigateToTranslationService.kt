/*
 * Pushes translation_service through the route-only navigate overload, so default options apply.
 */
package com.galvedex.lusogahub

import androidx.navigation.NavHostController

class NavigateToTranslationService(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        navController.navigate("translation_service")
    }
}
