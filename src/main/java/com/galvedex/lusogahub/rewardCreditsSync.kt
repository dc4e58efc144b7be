/*
 * Builds a block that copies a fetched ad status into the daily count state and its saved copy,
 * then updates the credit balance when the credits response reports success.
 */
package com.galvedex.lusogahub

import android.content.Context

import androidx.compose.runtime.MutableState

import com.galvedex.lusogahub.models.AdStatusResponse
import com.galvedex.lusogahub.models.UserCreditsResponse

import kotlinx.coroutines.CoroutineScope

internal fun rewardCreditsSync(
    status: AdStatusResponse,
    context: Context,
    creditsResponse: UserCreditsResponse,
    dailyAdCountState: MutableState<Int>,
    userCreditsState: MutableState<Int>
): suspend CoroutineScope.() -> Unit = {
    dailyAdCountState.value = status.dailyCount
    saveDailyAdCount(context, status.dailyCount)

    if (creditsResponse.success) {
        // A failed credits response leaves the shown balance unchanged.
        userCreditsState.value = creditsResponse.credits
    }
}
