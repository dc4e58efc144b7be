/*
 * Suspending wrapper that forwards the credit packages and both billing states unchanged to
 * queryProducts.
 */
package com.galvedex.lusogahub

import androidx.compose.runtime.MutableState

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.galvedex.lusogahub.models.CreditPackage

internal suspend fun queryProductsAfterSetup(
    creditPackages: List<CreditPackage>,
    billingClient: MutableState<BillingClient?>,
    availableProducts: MutableState<List<ProductDetails>>
) {
    // It adds no checks of its own, so results reach callers only through the passed states.
    queryProducts(
        creditPackages,
        billingClient,
        availableProducts
    )
}
