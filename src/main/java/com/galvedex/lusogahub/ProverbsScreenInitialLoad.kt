/*
 * Loads the proverb data the screen needs on first display and writes each result into Compose
 * state holders owned by the caller. It first stores the subscription check result and clears the
 * checking flag, then branches on the view mode. Cards mode only fetches and logs a total count.
 * Swipe mode fetches the full list, restores viewed ids from shared preferences and picks the
 * first unviewed proverb. Failures go to the error state, and isLoading is cleared once the fetch
 * step ends.
 */
package com.galvedex.lusogahub

import android.content.Context
import android.content.SharedPreferences
import android.util.Log

import androidx.compose.runtime.MutableState

import com.galvedex.lusogahub.common.AppConfig
import com.galvedex.lusogahub.models.Proverb
import com.galvedex.lusogahub.models.ProverbsProgress
import com.galvedex.lusogahub.utils.AppUtils

import kotlinx.coroutines.CancellationException

internal suspend fun loadInitialProverbs(
    context: Context,
    hasActiveSubscription: MutableState<Boolean>,
    isCheckingSubscription: MutableState<Boolean>,
    viewMode: MutableState<ViewMode>,
    proverbs: MutableState<List<Proverb>>,
    filteredProverbs: MutableState<List<Proverb>>,
    sharedPrefs: SharedPreferences,
    progress: MutableState<ProverbsProgress>,
    remainingProverbs: MutableState<List<Proverb>>,
    currentProverb: MutableState<Proverb?>,
    showCompletionDialog: MutableState<Boolean>,
    error: MutableState<String>,
    isLoading: MutableState<Boolean>
) {
    // The subscription state is set before any fetch, so the checking flag clears even when the
    // proverb load later fails.
    hasActiveSubscription.value = AppUtils.checkUserSubscription(context)
    isCheckingSubscription.value = false

    try {
        try {
            when (viewMode.value) {
                ViewMode.CARDS -> {
                    // Cards mode leaves the proverb lists and the current proverb untouched; only
                    // the count is fetched.
                    val count = ProverbsRepository.getProverbsCount(context)
                    if (AppConfig.LOGGING_ENABLED) {
                        Log.d("ProverbsScreen", "Total proverbs count: $count")
                    }
                }

                ViewMode.SWIPE -> {
                    val response = ProverbsRepository.getProverbs(context)
                    if (response.success) {
                        proverbs.value = response.data
                        filteredProverbs.value = proverbs.value
                        // The viewed ids replace only viewedProverbs and keep the other progress
                        // fields; this must run before the filter below, which reads
                        // progress.value.
                        progress.value = progress.value.copy(
                            viewedProverbs = loadLocalProgress(sharedPrefs)
                        )
                        // For example, with 10 proverbs and 3 of their ids already viewed, 7
                        // remain and the first of those becomes the current proverb.
                        remainingProverbs.value = proverbs.value.filter { proverb ->
                            proverb.id !in progress.value.viewedProverbs
                        }
                        currentProverb.value = remainingProverbs.value.firstOrNull()
                        // The dialog opens only when proverbs exist and all are viewed; an empty
                        // response shows no dialog and leaves currentProverb null.
                        if (proverbs.value.isNotEmpty() && remainingProverbs.value.isEmpty()) {
                            showCompletionDialog.value = true
                        }
                        if (AppConfig.LOGGING_ENABLED) {
                            Log.d(
                                "ProverbsScreen",
                                "Swipe mode setup: ${proverbs.value.size} total, ${remainingProverbs.value.size} remaining"
                            )
                        }
                    } else {
                        error.value = response.message ?: "Failed to load proverbs"
                    }
                }

                else -> {}
            }
        } catch (e: Exception) {
            // Cancellation ends the load; any other exception gets this message, not only network
            // failures.
            if (e is CancellationException) throw e
            error.value = "Network error: Check your internet connection!"
            if (AppConfig.LOGGING_ENABLED) {
                Log.e("ProverbsScreen", "Failed to load proverbs", e)
            }
        }
    } finally {
        // Runs even when a cancellation is rethrown, so the loading indicator never stays on after
        // the try block ends.
        isLoading.value = false
    }
}
