/*
 * Handles a tap on the watch-ad control as a callable that closes the ad dialog and, when an
 * activity and a loaded rewarded ad both exist, shows the ad through showRewardedAd. All the
 * Compose states it holds are shared with the calling screen. The processing flag, daily count, ad
 * and loaded flag go to watchAdAction. The lambda passed last credits the user on IO and then runs
 * a result or error handler on Main.
 */
package com.galvedex.lusogahub

import android.app.Activity
import android.content.Context
import androidx.compose.runtime.MutableState
import com.google.android.gms.ads.rewarded.RewardedAd
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class WatchAdClick(
    private val activity: Activity?,
    private val showAdDialog: MutableState<Boolean>,
    private val rewardedAd: MutableState<RewardedAd?>,
    private val isProcessing: MutableState<Boolean>,
    private val context: Context,
    private val dailyAdCount: MutableState<Int>,
    private val isAdLoaded: MutableState<Boolean>,
    private val userCredits: MutableState<Int>,
    private val showMessage: MutableState<String?>
) : () -> Unit {
    override fun invoke() {
        // Closing the dialog comes first, so both branches leave it hidden.
        showAdDialog.value = false
        if (activity != null && rewardedAd.value != null) {
            // Nothing in this method sets the flag back to false. The state is handed to
            // watchAdAction together with the ad and count states.
            isProcessing.value = true
            // The ad is read into a local value because a MutableState value cannot be smart-cast.
            // The non-null check on the line above is what makes the assertion hold.
            val ad = rewardedAd.value!!
            showRewardedAd(
                activity,
                ad,
                watchAdAction(
                    context = context,
                    isProcessingState = isProcessing,
                    dailyAdCountState = dailyAdCount,
                    rewardedAdState = rewardedAd,
                    isAdLoadedState = isAdLoaded
                ),
                {
                    // Each callback run starts its own coroutine on the IO dispatcher, so
                    // creditUserForAd runs off the main thread.
                    CoroutineScope(Dispatchers.IO).launch {
                        try {
                            val response = creditUserForAd(context)
                            // Whatever block rewardResultHandler returns runs on Main, where it
                            // updates the Compose states for daily count, credits and message.
                            withContext(
                                Dispatchers.Main,
                                rewardResultHandler(
                                    result = response,
                                    context = context,
                                    dailyAdCountState = dailyAdCount,
                                    userCreditsState = userCredits,
                                    showMessageState = showMessage
                                )
                            )
                        } catch (_: Exception) {
                            // Any exception from crediting is reported through rewardErrorHandler,
                            // also on Main.
                            withContext(
                                Dispatchers.Main,
                                rewardErrorHandler(
                                    showMessageState = showMessage,
                                    context = context,
                                    dailyAdCountState = dailyAdCount,
                                    userCreditsState = userCredits
                                )
                            )
                        }
                    }
                }
            )
        } else {
            // This branch covers a missing activity or no loaded ad. The user sees this message,
            // and the processing flag is left unchanged.
            showMessage.value = "Unable to show ad. Please try again later."
        }
    }
}
