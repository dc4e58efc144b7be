/*
 * Adapts the Bible screen to a navigation destination: invoke ignores its animation scope and
 * back-stack entry and hands BibleScreen a back callback that pops one entry off the shared
 * controller.
 */
package com.galvedex.lusogahub

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

class BibleComposable(private val navController: NavHostController) {

    @OptIn(ExperimentalAnimationApi::class)
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) {
        BibleScreen(
            onBack = PopBackFromBible(navController)
        )
    }
}
