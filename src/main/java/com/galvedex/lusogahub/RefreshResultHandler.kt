/*
 * Applies the outcome of a translation-request fetch to screen state: a success replaces the
 * request list and stats, and an error stores its message.
 */
package com.galvedex.lusogahub

import androidx.compose.runtime.MutableState

internal class RefreshResultHandler(
    private val requests: MutableState<List<TranslationRequestItem>>,
    private val stats: MutableState<TranslationRequestStats>,
    private val isLoading: MutableState<Boolean>,
    private val errorMessage: MutableState<String?>
) : Function1<ApiResult<Pair<List<TranslationRequestItem>, TranslationRequestStats>>, Unit> {
    override fun invoke(result: ApiResult<Pair<List<TranslationRequestItem>, TranslationRequestStats>>) {
        // Both branches clear the loading flag, while a result that is neither Success nor Error
        // changes nothing.
        if (result is ApiResult.Success) {
            requests.value = result.data.first
            stats.value = result.data.second
            isLoading.value = false
        } else if (result is ApiResult.Error) {
            errorMessage.value = result.message
            isLoading.value = false
        }
    }
}
