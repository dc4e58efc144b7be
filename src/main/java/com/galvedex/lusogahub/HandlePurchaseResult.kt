/*
 * Applies a purchase response to Compose state and, on success, stores the subscription, credits
 * and a message, then refreshes data in the background. On failure it shows the response error or
 * a fallback message.
 */
package com.galvedex.lusogahub

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

fun handlePurchaseResult(
    result: PurchaseResponse,
    isProcessingPurchase: MutableState<Boolean>,
    showPurchaseDialog: MutableState<Boolean>,
    userSubscription: MutableState<UserSubscription?>,
    userCredits: MutableState<Int>,
    showMessage: MutableState<String?>,
    context: Context,
    subscriptionPlans: MutableState<List<SubscriptionPlan>>
) {
    // Both flags are reset before the outcome check, so a failed purchase also closes the dialog.
    isProcessingPurchase.value = false
    showPurchaseDialog.value = false

    if (result.success) {
        userSubscription.value = result.subscription
        // Credits stay unchanged when the response has no remaining count.
        result.creditsRemaining?.let { userCredits.value = it }
        showMessage.value = result.message ?: "Subscription activated successfully!"
        // Refresh plans, subscription and credits in the background
        CoroutineScope(Dispatchers.IO).launch {
            refreshSubscriptionData(context, subscriptionPlans, userSubscription, userCredits)
        }
    } else {
        showMessage.value = result.error ?: "Failed to activate subscription. Please try again."
    }
}
