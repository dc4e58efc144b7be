/*
 * Logs the outcome of saving practice progress under the DialoguePractice tag: debug on success,
 * error with message on failure, nothing otherwise.
 */
package com.galvedex.lusogahub

import android.util.Log

object DialogueSaveResultLogger {
    operator fun invoke(result: ApiResult<Boolean>) {
        when (result) {
            is ApiResult.Success -> Log.d("DialoguePractice", "Progress saved successfully")
            is ApiResult.Error -> Log.e("DialoguePractice", "Failed to save progress: ${result.message}")
            else -> {}
        }
    }
}
