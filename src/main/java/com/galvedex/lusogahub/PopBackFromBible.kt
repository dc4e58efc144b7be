/*
 * Back callback for the Bible screen; pops exactly one entry per call.
 */
package com.galvedex.lusogahub

import androidx.navigation.NavHostController

class PopBackFromBible(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        navController.popBackStack()
    }
}
