/*
 * Handles errors while processing a reward: it shows a message to the user, then starts a
 * background resync of the ad count and credits.
 */
package com.galvedex.lusogahub

import android.content.Context

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The block returns the launched Job. The resync runs in a new IO scope, so cancelling the
 * caller's scope does not cancel it.
 */
internal fun rewardErrorHandler(
    showMessageState: MutableState<String?>,
    context: Context,
    dailyAdCountState: MutableState<Int>,
    userCreditsState: MutableState<Int>
): suspend CoroutineScope.() -> Job = {
    showMessageState.value = "An error occurred while processing your credits. Your progress has been saved."
    CoroutineScope(Dispatchers.IO).launch(block = rewardErrorSync(context, dailyAdCountState, userCreditsState))
}
