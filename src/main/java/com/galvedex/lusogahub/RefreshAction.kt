/*
 * Zero-argument action that bundles a coroutine scope, a context and the screen's state holders,
 * so a refresh can be passed as a plain callback.
 */
package com.galvedex.lusogahub

import androidx.compose.runtime.MutableState

internal class RefreshAction(
    private val scope: kotlinx.coroutines.CoroutineScope,
    private val context: android.content.Context,
    private val isLoading: MutableState<Boolean>,
    private val errorMessage: MutableState<String?>,
    private val selectedFilter: MutableState<String>,
    private val requests: MutableState<List<TranslationRequestItem>>,
    private val stats: MutableState<TranslationRequestStats>,
    private val currentCredits: MutableState<Int>
) : Function0<Unit> {
    /**
     * Each call forwards all captured values to refreshTranslationRequests unchanged.
     */
    override fun invoke() {
        refreshTranslationRequests(scope, context, isLoading, errorMessage, selectedFilter, requests, stats, currentCredits)
    }
}
