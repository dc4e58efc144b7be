/*
 * Reloads subscription data into Compose state owned by the caller. Unlike loadSubscriptionData,
 * it never touches loading or message state, so a refresh shows no spinner or error text.
 */
package com.galvedex.lusogahub

import android.content.Context
import android.util.Log
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun refreshSubscriptionData(
    context: Context,
    subscriptionPlans: MutableState<List<SubscriptionPlan>>,
    userSubscription: MutableState<UserSubscription?>,
    userCredits: MutableState<Int>
) {
    try {
        val result = getSubscriptionData(context)
        withContext(Dispatchers.Main) {
            // A failed result is ignored, so the previous values stay on screen.
            if (result.success) {
                subscriptionPlans.value = result.plans
                userSubscription.value = result.userSubscription
                userCredits.value = result.userCredits
            }
        }
    } catch (e: Exception) {
        // Exceptions are only logged, and state is left as it was.
        Log.e("SubscriptionScreen", "Failed to refresh data", e)
    }
}
