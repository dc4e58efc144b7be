/*
 * Ends the connection of whichever billing client the shared state holds when the Compose effect
 * is disposed, doing nothing while it is null.
 */
package com.galvedex.lusogahub

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import com.android.billingclient.api.BillingClient

class BillingClientDisposer(private  val billingClient: MutableState<BillingClient?>) : DisposableEffectResult {
    override fun dispose(){
        billingClient.value?.endConnection()
    }
}
