/*
 * Fetches the ad watch status and publishes its daily count to Compose state on the main thread,
 * saving it locally too. On any exception it shows the locally stored count instead. Both paths
 * clear the loading flag, so loading always ends.
 */
package com.galvedex.lusogahub

import android.content.Context

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class AdStatusLoader(
    private val context: Context,
    private val dailyAdCount: MutableState<Int>,
    private val isLoadingAdStatus: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(
        scope: CoroutineScope
    ) {
        // The status request runs on the caller's dispatcher, and only the state writes and the
        // save switch to Main.
        try {
            val response = getAdWatchStatus(context)
            withContext(Dispatchers.Main) {
                dailyAdCount.value = response.dailyCount
                isLoadingAdStatus.value = false
                saveDailyAdCount(context, response.dailyCount)
            }
        } catch (_: Exception) {
            // Fall back to the locally stored count
            withContext(Dispatchers.Main) {
                dailyAdCount.value = getDailyAdCount(context)
                isLoadingAdStatus.value = false
            }
        }
    }
}
