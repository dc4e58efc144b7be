/*
 * Fetches the user's credits and writes them to Compose state on the main thread. The loading flag
 * is cleared whether the call succeeds, reports failure or throws.
 */
package com.galvedex.lusogahub

import android.content.Context

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class CreditsLoader(
    private val context: Context,
    private val userCredits: MutableState<Int>,
    private val isLoadingCredits: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(
        scope: CoroutineScope
    ) {
        try {
            val response = getUserCredits(context)
            withContext(Dispatchers.Main) {
                // A response without success keeps the credit value already shown instead of
                // overwriting it.
                if (response.success) {
                    userCredits.value = response.credits
                }
                isLoadingCredits.value = false
            }
        } catch (_: Exception) {
            // An exception also leaves the credits untouched, and only loading ends.
            withContext(Dispatchers.Main) {
                isLoadingCredits.value = false
            }
        }
    }
}
