/*
 * Fetches counting numbers through CountingRepository into Compose states owned by the caller. On
 * success both originalNumbers and numbers get the same list and "counting" is recorded as the
 * latest lesson; on failure only error is set. isLoading is set to false on every path.
 */
package com.galvedex.lusogahub

import android.content.Context
import android.util.Log

import androidx.compose.runtime.MutableState

import com.galvedex.lusogahub.common.AppConfig
import com.galvedex.lusogahub.utils.UserUtils

suspend fun loadCountingNumbers(
    context: Context,
    originalNumbers: MutableState<List<CountingNumber>>,
    numbers: MutableState<List<CountingNumber>>,
    error: MutableState<String?>,
    isLoading: MutableState<Boolean>
) {
    try {
        val response = CountingRepository.getNumbers(context)
        if (response.success) {
            originalNumbers.value = response.data
            numbers.value = response.data
            // Save latest lesson
            UserUtils.updateLatestLesson(context, "counting")
        } else {
            error.value = response.message ?: "Failed to load numbers"
        }
    } catch (e: Exception) {
        // Any exception, not only a network fault, gets this fixed message, and its cause is
        // logged only when AppConfig.LOGGING_ENABLED is true.
        error.value = "Network error: Check your internet connection!"
        if (AppConfig.LOGGING_ENABLED) {
            Log.e("CountingScreen", "Failed to load numbers", e)
        }
    } finally {
        isLoading.value = false
    }
}
