/*
 * Writes the outcome of a combined categories-and-stats load into shared screen state, and clears
 * the loading flag on both success and error.
 */
package com.galvedex.lusogahub

import androidx.compose.runtime.MutableState
import kotlin.Pair
import kotlin.Triple

/**
 * Applies the result of loading the dialogue categories and user stats to the screen state.
 */
class DialoguesResultHandler(
    private val categories: MutableState<List<DialogueCategory>>,
    private val userStats: MutableState<Triple<Int, Int, Int>>,
    private val isLoading: MutableState<Boolean>,
    private val errorMessage: MutableState<String?>
) : (ApiResult<Pair<List<DialogueCategory>, Triple<Int, Int, Int>>>) -> Unit {
    override fun invoke(result: ApiResult<Pair<List<DialogueCategory>, Triple<Int, Int, Int>>>) {
        // Any other ApiResult subtype leaves all four states unchanged, including isLoading.
        if (result is ApiResult.Success) {
            categories.value = result.data.first
            userStats.value = result.data.second
            isLoading.value = false
        } else if (result is ApiResult.Error) {
            // On error, categories and stats keep their previous values; only the message and the
            // loading flag change.
            errorMessage.value = result.message
            isLoading.value = false
        }
    }
}
