/*
 * Runs a purchase for the selected plan, then switches to the main dispatcher to apply the result
 * to Compose state. Any exception, including one from an unselected plan, goes to the generic
 * error path instead.
 */
package com.galvedex.lusogahub

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun purchasePlan(
    context: Context,
    selectedPlan: MutableState<SubscriptionPlan?>,
    isProcessingPurchase: MutableState<Boolean>,
    showPurchaseDialog: MutableState<Boolean>,
    userSubscription: MutableState<UserSubscription?>,
    userCredits: MutableState<Int>,
    showMessage: MutableState<String?>,
    subscriptionPlans: MutableState<List<SubscriptionPlan>>
) {
    try {
        // A null selection throws here and is caught below, so the user sees the generic error.
        val plan = selectedPlan.value!!
        val result = purchaseSubscription(context, plan.id)

        // State is written on the main dispatcher, while the purchase call itself runs in the
        // caller's context.
        withContext(Dispatchers.Main) {
            handlePurchaseResult(
                result = result,
                isProcessingPurchase = isProcessingPurchase,
                showPurchaseDialog = showPurchaseDialog,
                userSubscription = userSubscription,
                userCredits = userCredits,
                showMessage = showMessage,
                context = context,
                subscriptionPlans = subscriptionPlans
            )
        }
    } catch (e: Exception) {
        // The error path also clears the processing and dialog flags, so the UI never stays stuck
        // loading.
        withContext(Dispatchers.Main) {
            showPurchaseError(isProcessingPurchase, showPurchaseDialog, showMessage)
        }
    }
}
