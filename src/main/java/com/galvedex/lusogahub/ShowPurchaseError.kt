/*
 * Resets the processing and dialog flags and posts a generic retry message after a failed
 * purchase.
 */
package com.galvedex.lusogahub

import androidx.compose.runtime.MutableState

fun showPurchaseError(
    isProcessingPurchase: MutableState<Boolean>,
    showPurchaseDialog: MutableState<Boolean>,
    showMessage: MutableState<String?>
) {
    isProcessingPurchase.value = false
    showPurchaseDialog.value = false
    showMessage.value = "An error occurred. Please try again."
}
