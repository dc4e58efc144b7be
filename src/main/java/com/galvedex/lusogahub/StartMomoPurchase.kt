/*
 * Starts a Momo purchase for a package with the entered phone number, then records the result in
 * Compose states on the main dispatcher.
 */
package com.galvedex.lusogahub

import android.content.Context

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun startMomoPurchase(
    context: Context,
    pkg: String,
    phoneNumber: MutableState<String>,
    isInitiatingMomo: MutableState<Boolean>,
    showMessage: MutableState<String?>,
    momoTransactionUuid: MutableState<String?>,
    momoStatusMessage: MutableState<String?>
) {
    val result = initiateMomoPurchase(context, pkg, phoneNumber.value)
    withContext(Dispatchers.Main) {
        if (result.success) {
            // A blank reference is treated the same as a missing one.
            val transactionUuid = result.transactionUuid?.takeIf { it.isNotBlank() }
            if (transactionUuid == null) {
                // Error paths clear the initiating flag, but the success path below leaves it set.
                isInitiatingMomo.value = false
                showMessage.value = "Payment was started but no transaction reference was returned. Please contact support before trying again."
            } else {
                // The reference is saved before it is published, and the result message becomes
                // the status text.
                savePendingMomoTransaction(context, transactionUuid)
                momoTransactionUuid.value = transactionUuid
                momoStatusMessage.value = result.message
            }
        } else {
            isInitiatingMomo.value = false
            showMessage.value = result.message ?: "Failed to initiate payment"
        }
    }
}
