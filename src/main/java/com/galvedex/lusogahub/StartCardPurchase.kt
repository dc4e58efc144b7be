/*
 * Starts a card purchase for a package, then applies the result to Compose states on the main
 * dispatcher. A failed result, or a missing or blank reference or URL, only sets an error message.
 * Otherwise the reference is persisted and published to the card states before the checkout is
 * opened.
 */
package com.galvedex.lusogahub

import android.content.Context

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun startCardPurchase(
    context: Context,
    packageId: String,
    isInitiatingCard: MutableState<Boolean>,
    showMessage: MutableState<String?>,
    cardTransactionUuid: MutableState<String?>,
    cardCheckoutUrl: MutableState<String?>,
    cardStatusMessage: MutableState<String?>
) {
    // This call runs in the caller's coroutine context, before the switch to Main.
    val result = initiateCardPurchase(context, packageId)
    withContext(Dispatchers.Main) {
        // Cleared first, so every outcome, including the early returns, ends the initiating state.
        isInitiatingCard.value = false
        if (!result.success) {
            showMessage.value = result.message ?: "Failed to start card payment"
            return@withContext
        }

        // Blank strings count as missing, so an empty reference or URL takes the early return.
        val transactionUuid = result.transactionUuid?.takeIf { it.isNotBlank() }
        val redirectUrl = result.redirectUrl?.takeIf { it.isNotBlank() }
        if (transactionUuid == null || redirectUrl == null) {
            showMessage.value = "Card checkout started without a valid reference. Please contact support before trying again."
            return@withContext
        }

        // Saved before the checkout is opened, so it is stored even when opening fails.
        savePendingCardTransaction(context, transactionUuid, redirectUrl)
        cardTransactionUuid.value = transactionUuid
        cardCheckoutUrl.value = redirectUrl
        cardStatusMessage.value = "Complete the card payment in the secure checkout."
        // If opening fails, the card states stay set and the checkout URL remains available.
        if (!openCardCheckout(context, redirectUrl)) {
            showMessage.value = "Payment is ready, but the secure checkout could not be opened. Tap Continue to checkout to try again."
        }
    }
}
