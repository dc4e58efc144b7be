package com.galvedex.lusogahub

/**
 * Zero-argument callback that hands every captured state holder to the screen's refresh routine.
 * It passes the holders rather than their values, so the routine works on the live state when the
 * callback runs.
 */
internal class RefreshAction(
    private val scope: kotlinx.coroutines.CoroutineScope,
    private val context: android.content.Context,
    private val isLoading: androidx.compose.runtime.MutableState<Boolean>,
    private val errorMessage: androidx.compose.runtime.MutableState<String?>,
    private val selectedFilter: androidx.compose.runtime.MutableState<String>,
    private val requests: androidx.compose.runtime.MutableState<List<TranslationRequestItem>>,
    private val stats: androidx.compose.runtime.MutableState<TranslationRequestStats>,
    private val currentCredits: androidx.compose.runtime.MutableState<Int>
) : kotlin.Function0<kotlin.Unit> {
    override fun invoke() {
        refreshTranslationRequests(scope, context, isLoading, errorMessage, selectedFilter, requests, stats, currentCredits)
    }
}
