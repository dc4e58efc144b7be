/*
 * Builds a background block that fetches both the ad status and the user credits again, then
 * applies them on the main thread through rewardCreditsSync.
 */
package com.galvedex.lusogahub

import android.content.Context
import android.util.Log

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal fun rewardErrorSync(
    context: Context,
    dailyAdCountState: MutableState<Int>,
    userCreditsState: MutableState<Int>
): suspend CoroutineScope.() -> Unit = {
    try {
        val status = getAdWatchStatus(context)
        // Both requests finish before any state changes. If either throws, the count and balance
        // stay untouched and the failure is only logged.
        val creditsResponse = getUserCredits(context)
        withContext(Dispatchers.Main, rewardCreditsSync(status, context, creditsResponse, dailyAdCountState, userCreditsState))
    } catch (e: Exception) {
        Log.e("SettingsScreen", "Failed to sync after error", e)
    }
}
