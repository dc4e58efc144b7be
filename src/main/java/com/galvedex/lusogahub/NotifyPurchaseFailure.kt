/*
 * Reports a failed purchase by passing the callback a PurchaseResult with success false and a
 * fixed support message.
 */
package com.galvedex.lusogahub

import com.galvedex.lusogahub.models.PurchaseResult

// Notify app of failed purchase (non-composable function)
internal fun notifyPurchaseFailure(onResult: (PurchaseResult) -> Unit) {
    onResult(
        PurchaseResult(
            success = false,
            message = "Failed to process purchase. Please contact support if credits weren't added."
        )
    )
}
