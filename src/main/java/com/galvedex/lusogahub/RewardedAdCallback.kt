/*
 * Stores a rewarded ad result in shared state, and a null ad sets isAdLoaded false so the two
 * values always agree.
 */
package com.galvedex.lusogahub

import androidx.compose.runtime.MutableState

import com.google.android.gms.ads.rewarded.RewardedAd

internal class RewardedAdCallback(
    private val rewardedAd: MutableState<RewardedAd?>,
    private val isAdLoaded: MutableState<Boolean>
) : (RewardedAd?) -> Unit {
    override fun invoke(ad: RewardedAd?) {
        rewardedAd.value = ad
        isAdLoaded.value = ad != null
    }
}
