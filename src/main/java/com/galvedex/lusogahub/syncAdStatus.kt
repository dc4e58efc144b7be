/*
 * Builds a block that writes a fetched daily ad count to Compose state and saves it, so the screen
 * and the saved count match.
 */
package com.galvedex.lusogahub

import android.content.Context

import androidx.compose.runtime.MutableState

import com.galvedex.lusogahub.models.AdStatusResponse

import kotlinx.coroutines.CoroutineScope

internal fun syncAdStatus(
    status: AdStatusResponse,
    context: Context,
    dailyAdCountState: MutableState<Int>
): suspend CoroutineScope.() -> Unit = {
    dailyAdCountState.value = status.dailyCount
    saveDailyAdCount(context, status.dailyCount)
}
