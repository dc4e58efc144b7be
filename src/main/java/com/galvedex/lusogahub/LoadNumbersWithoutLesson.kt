/*
 * Fills only the single numbers state from CountingRepository, keeps no original copy and logs
 * nothing; a failed response or any exception becomes an error message, and isLoading is always
 * reset afterwards.
 */
package com.galvedex.lusogahub

import android.content.Context

import androidx.compose.runtime.MutableState

// Loads numbers without updating the latest lesson
suspend fun loadNumbersWithoutLesson(
    context: Context,
    numbers: MutableState<List<CountingNumber>>,
    error: MutableState<String?>,
    isLoading: MutableState<Boolean>
) {
    try {
        val response = CountingRepository.getNumbers(context)
        if (response.success) {
            numbers.value = response.data
        } else {
            error.value = response.message ?: "Failed to load numbers"
        }
    } catch (e: Exception) {
        error.value =
            "Network error. Please check your internet connection and try again."
    } finally {
        isLoading.value = false
    }
}
