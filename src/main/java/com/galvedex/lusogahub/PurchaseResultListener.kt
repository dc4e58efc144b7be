/*
 * Applies a finished purchase result to shared Compose state and resets the purchase UI.
 */
package com.galvedex.lusogahub

import androidx.compose.runtime.MutableState
import com.galvedex.lusogahub.models.PurchaseResult

class PurchaseResultListener(private val onPurchaseComplete: (Int) -> Unit,
                             private val userCredits: MutableState<Int>,
                             private val showMessage: MutableState<String?>,
                             private val isProcessingPurchase: MutableState<Boolean>,
                             private val selectedPackage: MutableState<String?>
) :
    (PurchaseResult) -> Unit {
    override fun invoke(result: PurchaseResult) {
        if (result.success) {
            // The credits are updated before the callback runs, so the callback sees the new
            // total; a success with a null total changes no credits and skips the callback.
            result.newCreditsTotal?.let { newTotal -> userCredits.value = newTotal; onPurchaseComplete(newTotal) }
        }
        // These resets run on both success and failure, so the message always appears and the
        // button becomes usable again.
        showMessage.value = result.message
        isProcessingPurchase.value = false
        selectedPackage.value = null
    }
}
