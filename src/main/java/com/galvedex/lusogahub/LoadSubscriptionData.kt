/*
 * Fetches subscription data and copies it into Compose state owned by the caller, on the main
 * thread. On success, plans, subscription and credits are updated together. A reported failure or
 * a thrown exception leaves them unchanged and sets showMessage instead.
 */
package com.galvedex.lusogahub

import android.content.Context
import android.util.Log
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadSubscriptionData(
    context: Context,
    subscriptionPlans: MutableState<List<SubscriptionPlan>>,
    userSubscription: MutableState<UserSubscription?>,
    userCredits: MutableState<Int>,
    showMessage: MutableState<String?>,
    isLoading: MutableState<Boolean>
) {
    try {
        val result = getSubscriptionData(context)

        withContext(Dispatchers.Main) {
            if (result.success) {
                subscriptionPlans.value = result.plans
                userSubscription.value = result.userSubscription
                userCredits.value = result.userCredits
            } else {
                // A null error falls back to a generic text.
                showMessage.value = result.error ?: "Failed to load subscription data"
            }
            isLoading.value = false
        }
    } catch (e: Exception) {
        withContext(Dispatchers.Main) {
            // Clearing isLoading here too means a thrown exception never leaves the loading state
            // stuck on true.
            isLoading.value = false
            showMessage.value = "Failed to load subscription info. Please try again."
            Log.e("SubscriptionScreen", "Failed to load subscription data", e)
        }
    }
}
