package com.galvedex.lusogahub

import androidx.navigation.NavHostController

/**
 * Typed as (Int) -> Unit so it fits callbacks that pass an index.
 */
class PopBackWithIndex(private val navController: NavHostController) : (Int) -> Unit {
    // The index is ignored; any selection simply navigates back.
    override fun invoke(index: Int) {
        navController.popBackStack()
    }
}
