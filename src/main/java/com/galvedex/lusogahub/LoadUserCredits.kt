/*
 * Fetches the user's credit count and writes the result into Compose state on the main dispatcher.
 */
package com.galvedex.lusogahub

import android.content.Context
import android.util.Log
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadUserCredits(
    context: Context,
    userCredits: MutableState<Int>,
    isLoadingCredits: MutableState<Boolean>
) {
    try {
        val creditsResponse = getUserCredits(context)

        withContext(Dispatchers.Main) {
            // An unsuccessful response leaves the old credit value in place, but loading still
            // ends.
            if (creditsResponse.success) {
                userCredits.value = creditsResponse.credits
            }
            isLoadingCredits.value = false
        }
    } catch (e: Exception) {
        // Any exception from the fetch also clears the loading flag, so the UI never stays stuck
        // in the loading state.
        withContext(Dispatchers.Main) {
            isLoadingCredits.value = false
            Log.e("BuyCredits", "Failed to load user credits", e)
        }
    }
}
