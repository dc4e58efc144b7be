package com.galvedex.lusogahub

/**
 * Applies a refresh result to the screen state. Both the success and error branches clear the
 * loading flag.
 */
internal class RefreshResultHandler(
    private val requests: androidx.compose.runtime.MutableState<List<TranslationRequestItem>>,
    private val stats: androidx.compose.runtime.MutableState<TranslationRequestStats>,
    private val isLoading: androidx.compose.runtime.MutableState<kotlin.Boolean>,
    private val errorMessage: androidx.compose.runtime.MutableState<kotlin.String?>
) : kotlin.Function1<com.galvedex.lusogahub.ApiResult<kotlin.Pair<List<TranslationRequestItem>, TranslationRequestStats>>, kotlin.Unit> {
    override fun invoke(result: com.galvedex.lusogahub.ApiResult<kotlin.Pair<List<TranslationRequestItem>, TranslationRequestStats>>) {
        if (result is com.galvedex.lusogahub.ApiResult.Success) {
            requests.value = result.data.first
            stats.value = result.data.second
            isLoading.value = false
        } else if (result is com.galvedex.lusogahub.ApiResult.Error) {
            errorMessage.value = result.message
            isLoading.value = false
        }
    }
}
