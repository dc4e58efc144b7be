/*
 * Records a rewarded ad load result and ends the loading state. A null result clears both the ad
 * and isAdLoaded but still stops loading.
 */
package com.galvedex.lusogahub

import androidx.compose.runtime.MutableState

import com.google.android.gms.ads.rewarded.RewardedAd

internal class RewardedAdLoadingCallback(
    private val rewardedAd: MutableState<RewardedAd?>,
    private val isAdLoaded: MutableState<Boolean>,
    private val isLoadingAd: MutableState<Boolean>
) : (RewardedAd?) -> Unit {
    override fun invoke(ad: RewardedAd?) {
        rewardedAd.value = ad
        isAdLoaded.value = ad != null
        isLoadingAd.value = false
    }
}
