/*
 * Builds an action that clears the processing flag, resyncs the daily ad count in the background
 * and starts loading another rewarded ad.
 */
package com.galvedex.lusogahub

import android.content.Context

import androidx.compose.runtime.MutableState

import com.google.android.gms.ads.rewarded.RewardedAd

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The resync runs in its own IO scope, so the ad load request is sent without waiting for the
 * resync.
 */
internal fun watchAdAction(
    context: Context,
    isProcessingState: MutableState<Boolean>,
    dailyAdCountState: MutableState<Int>,
    rewardedAdState: MutableState<RewardedAd?>,
    isAdLoadedState: MutableState<Boolean>
): () -> Unit = {
    isProcessingState.value = false
    CoroutineScope(Dispatchers.IO).launch(block = fetchAdStatus(context, dailyAdCountState))
    loadRewardedAd(context, rewardedAdLoadedCallback(rewardedAdState, isAdLoadedState))
}
