package com.galvedex.lusogahub

import androidx.navigation.NavHostController

class PopBackFromSignup(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        // Back from signup returns to the entry below it, the login screen that opened it.
        navController.popBackStack()
    }
}
