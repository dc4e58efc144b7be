package com.galvedex.lusogahub

import com.galvedex.lusogahub.models.Proverb

import kotlinx.coroutines.flow.FlowCollector

class LoadMoreTrigger<T>(
    private val isLoadingMore: Boolean,
    private val hasMoreContent: Boolean,
    private val displayedProverbs: List<Proverb>,
    private val onLoadMore: () -> Unit
) : FlowCollector<Pair<Int, Int>> {
    override suspend fun emit(value: Pair<Int, Int>) {
        val (lastVisibleIndex, totalCount) = value
        // Request the next page once the list is scrolled to within three items of its end.
        val shouldLoadMore = lastVisibleIndex >= totalCount - 3
        // Flags and list are fixed at construction, and an empty list never loads. With 20 items,
        // positions 17 onward qualify.
        if (shouldLoadMore && !isLoadingMore && hasMoreContent && displayedProverbs.isNotEmpty()) {
            onLoadMore()
        }
    }
}
