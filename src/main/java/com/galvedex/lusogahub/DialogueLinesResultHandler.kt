/*
 * Applies a dialogue lines API result to shared Compose state: success stores the lines, error
 * only stops loading, other results change nothing.
 */
package com.galvedex.lusogahub

import androidx.compose.runtime.MutableState

class DialogueLinesResultHandler(
    private val dialogueLines: MutableState<List<DialogueLine>>,
    private val isLoading: MutableState<Boolean>
) {
    operator fun invoke(result: ApiResult<List<DialogueLine>>) {
        when (result) {
            is ApiResult.Success -> {
                dialogueLines.value = result.data
                isLoading.value = false
            }
            is ApiResult.Error -> {
                // Previously loaded lines stay as they were.
                isLoading.value = false
            }
            else -> {}
        }
    }
}
