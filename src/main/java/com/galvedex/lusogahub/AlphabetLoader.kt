/*
 * Loads the alphabet from AlphabetRepository and publishes the result into Compose state: success
 * fills both the original and the displayed lists and records alphabet as the latest lesson, while
 * failure sets error.
 */
package com.galvedex.lusogahub

import android.content.Context
import android.util.Log
import androidx.compose.runtime.MutableState
import com.galvedex.lusogahub.common.AppConfig
import com.galvedex.lusogahub.utils.UserUtils
import kotlinx.coroutines.CoroutineScope

internal class AlphabetLoader(
    private val context: Context,
    private val originalAlphabets: MutableState<List<AlphabetLetter>>,
    private val alphabets: MutableState<List<AlphabetLetter>>,
    private val error: MutableState<String?>,
    private val isLoading: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    try {
      val response = AlphabetRepository.getAlphabets(context)
      if (response.success) {
        originalAlphabets.value = response.data
        alphabets.value = response.data
        UserUtils.updateLatestLesson(context, "alphabet")
      } else {
        // A null server message falls back to a fixed text.
        error.value = response.message ?: "Failed to load alphabets"
      }
    } catch(e: Exception) {
      error.value = "Network error: Check you internet connection!"
      if (AppConfig.LOGGING_ENABLED) {
        Log.e("AlphabetScreen", "Failed to load alphabets", e)
      }
    } finally {
      // Runs on success, on a reported failure and on a thrown exception alike, so isLoading is
      // cleared after every attempt.
      isLoading.value = false
    }
  }
}
