/*
 * Turns the server's reward result into state updates and a user message. On success it stores the
 * returned daily count and any total credits. On failure it chooses a message from the error text.
 */
package com.galvedex.lusogahub

import android.content.Context

import androidx.compose.runtime.MutableState

import com.galvedex.lusogahub.common.AppConfig
import com.galvedex.lusogahub.models.AdStatusResponse

import kotlinx.coroutines.CoroutineScope

internal fun rewardResultHandler(
    result: AdStatusResponse,
    context: Context,
    dailyAdCountState: MutableState<Int>,
    userCreditsState: MutableState<Int>,
    showMessageState: MutableState<String?>
): suspend CoroutineScope.() -> Unit = {
    if (result.success) {
        dailyAdCountState.value = result.dailyCount
        saveDailyAdCount(context, result.dailyCount)

        // A null total keeps the current balance.
        result.totalCredits?.let { userCreditsState.value = it }

        showMessageState.value =
            result.message ?: "Congratulations! ${AppConfig.REWARDED_AD_CREDITS} credits have been added to your account."
    } else {
        // A limit error sets the count to the configured daily maximum. For example, if the
        // maximum is 5 and the stored count is 3, the stored count becomes 5.
        if (result.error?.contains("Daily ad limit reached") == true) {
            dailyAdCountState.value = AppConfig.REWARDED_AD_DAILY_MAX
            saveDailyAdCount(context, AppConfig.REWARDED_AD_DAILY_MAX)
            showMessageState.value = "You've already reached your daily ad limit."
        } else {
            // Any other error shows the server's error text, or a fallback message when that text
            // is null.
            showMessageState.value =
                result.error ?: "Failed to add credits. Please contact support if this persists."
        }
    }
}
