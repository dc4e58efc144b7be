/*
 * Builds the load callback that stores the rewarded ad and sets the loaded flag from it. A null ad
 * clears the stored ad and sets the flag to false, so the two states agree.
 */
package com.galvedex.lusogahub

import androidx.compose.runtime.MutableState

import com.google.android.gms.ads.rewarded.RewardedAd

internal fun rewardedAdLoadedCallback(
    rewardedAdState: MutableState<RewardedAd?>,
    isAdLoadedState: MutableState<Boolean>
): (RewardedAd?) -> Unit = { rewardedAd ->
    rewardedAdState.value = rewardedAd
    isAdLoadedState.value = rewardedAd != null
}
