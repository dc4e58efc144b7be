/*
 * Builds a coroutine block that reads the ad watch status and applies it to the daily ad count on
 * the main thread. Any exception from either step is only logged, not rethrown.
 */
package com.galvedex.lusogahub

import android.content.Context
import android.util.Log

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal fun fetchAdStatus(
    context: Context,
    dailyAdCountState: MutableState<Int>
): suspend CoroutineScope.() -> Unit = {
    try {
        val status = getAdWatchStatus(context)
        withContext(Dispatchers.Main, syncAdStatus(status, context, dailyAdCountState))
    } catch (e: Exception) {
        Log.e("SettingsScreen", "Failed to sync ad status after ad", e)
    }
}
