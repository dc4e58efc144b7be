package com.galvedex.lusogahub

import androidx.navigation.NavHostController

class NavigateToMainAfterSignup(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        // Navigate to dashboard after successful signup; signup is popped, so Back cannot
        // return to it.
        navController.navigate("main_app") { popUpTo("signup", PopUpToInclusive) }
    }
}
