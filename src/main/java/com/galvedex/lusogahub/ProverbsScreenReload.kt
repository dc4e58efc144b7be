/*
 * Refetches the whole proverb list and rebuilds the swipe and paged state from it, whatever the
 * current view mode. Unlike the first load, it does not reread viewed ids from preferences; it
 * filters against the ids progress already holds. After the lists are replaced, pagination is
 * reset and loadMoreProverbs is called with the same state holders to fill the first page. Error
 * handling matches the first load: a failed response keeps its message, other exceptions get a
 * fixed message, and cancellation is rethrown.
 */
package com.galvedex.lusogahub

import android.content.Context
import android.content.SharedPreferences

import androidx.compose.runtime.MutableState

import com.galvedex.lusogahub.models.Proverb
import com.galvedex.lusogahub.models.ProverbsProgress

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope

internal suspend fun reloadProverbs(
    context: Context,
    proverbs: MutableState<List<Proverb>>,
    filteredProverbs: MutableState<List<Proverb>>,
    progress: MutableState<ProverbsProgress>,
    remainingProverbs: MutableState<List<Proverb>>,
    currentProverb: MutableState<Proverb?>,
    displayedProverbs: MutableState<List<Proverb>>,
    currentPage: MutableState<Int>,
    hasMoreContent: MutableState<Boolean>,
    isInitialLoad: MutableState<Boolean>,
    scope: CoroutineScope,
    isLoadingMore: MutableState<Boolean>,
    itemsPerPage: Int,
    viewMode: MutableState<ViewMode>,
    searchQuery: MutableState<String>,
    sharedPrefs: SharedPreferences,
    error: MutableState<String>,
    isLoading: MutableState<Boolean>
) {
    try {
        try {
            val response = ProverbsRepository.getProverbs(context)
            if (response.success) {
                proverbs.value = response.data
                filteredProverbs.value = proverbs.value
                // Viewed ids come from the in-memory progress only, and no completion dialog is
                // raised here even if nothing remains.
                remainingProverbs.value = proverbs.value.filter { proverb ->
                    proverb.id !in progress.value.viewedProverbs
                }
                currentProverb.value = remainingProverbs.value.firstOrNull()
                // Paging state is reset before loadMoreProverbs runs, so the first page is built
                // from the reset values rather than the old page count.
                resetPagination(
                    displayedProverbs,
                    currentPage,
                    hasMoreContent,
                    isInitialLoad
                )
                // The caller's scope and error state are passed through, so failures in the page
                // load also surface in the same error state.
                loadMoreProverbs(
                    scope = scope,
                    currentPage = currentPage,
                    isLoadingMore = isLoadingMore,
                    hasMoreContent = hasMoreContent,
                    context = context,
                    itemsPerPage = itemsPerPage,
                    viewMode = viewMode,
                    searchQuery = searchQuery,
                    isInitialLoad = isInitialLoad,
                    displayedProverbs = displayedProverbs,
                    proverbs = proverbs,
                    sharedPrefs = sharedPrefs,
                    progress = progress,
                    error = error
                )
            } else {
                // A failed response without a message falls back to this fixed text, and
                // pagination is left as it was.
                error.value = response.message ?: "Failed to load proverbs"
            }
        } catch (e: Exception) {
            // Cancellation ends the reload; any other exception gets this message.
            if (e is CancellationException) throw e
            error.value = "Network error. Please check your internet connection and try again."
        }
    } finally {
        // Clears the loading flag on success, failure and cancellation alike.
        isLoading.value = false
    }
}
