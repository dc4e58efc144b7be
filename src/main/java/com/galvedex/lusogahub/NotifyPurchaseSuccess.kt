package com.galvedex.lusogahub

import com.galvedex.lusogahub.models.PurchaseResult

// Notify app of successful purchase (non-composable function)
internal fun notifyPurchaseSuccess(onResult: (PurchaseResult) -> Unit, result: PurchaseResult) {
    // Passes the result through unchanged, so the caller decides what it reports.
    onResult(result)
}
