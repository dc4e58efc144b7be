/*
 * Reacts to the billing client's connection callbacks by keeping a shared ready flag in step with
 * the connection. On a successful setup it marks billing ready and then hands the credit packages
 * and shared states to queryProductsAfterSetup on an IO coroutine.
 */
package com.galvedex.lusogahub

import android.util.Log
import androidx.compose.runtime.MutableState
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.galvedex.lusogahub.models.CreditPackage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BillingSetupListener(
    private val isBillingReady: MutableState<Boolean>,
    private val creditPackages: List<CreditPackage>,
    private val billingClient: MutableState<BillingClient?>,
    private val availableProducts: MutableState<List<ProductDetails>>
) : BillingClientStateListener {
    override fun onBillingSetupFinished(billingResult: BillingResult) {
        // Any response other than OK only logs the debug message and leaves the ready flag as it
        // was.
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            // The flag is set before the product query is launched, so readers can see billing as
            // ready while the available products are still empty.
            isBillingReady.value = true
            CoroutineScope(Dispatchers.IO).launch {
                queryProductsAfterSetup(creditPackages, billingClient, availableProducts)
            }
            Log.d("BuyCredits", "Billing client ready")
        } else {
            Log.e("BuyCredits", "Billing setup failed: ${billingResult.debugMessage}")
        }
    }

    override fun onBillingServiceDisconnected() {
        // The only change on a disconnect is clearing the flag, so code that checks it stops
        // treating the client as usable.
        isBillingReady.value = false
        Log.d("BuyCredits", "Billing service disconnected")
    }
}
