package com.galvedex.lusogahub

internal class FilterChangeHandler(
    private val selectedFilter: androidx.compose.runtime.MutableState<kotlin.String>
) : kotlin.Function1<kotlin.String, kotlin.Unit> {
    /**
     * Stores the tapped value exactly as given. Nothing checks that it names a known filter.
     */
    override fun invoke(selected: kotlin.String) {
        selectedFilter.value = selected
    }
}
