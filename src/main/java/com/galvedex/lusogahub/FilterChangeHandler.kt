/*
 * Callback that stores the chosen filter name in the shared selected-filter state.
 */
package com.galvedex.lusogahub

import androidx.compose.runtime.MutableState

internal class FilterChangeHandler(
    private val selectedFilter: MutableState<String>
) : Function1<String, Unit> {
    override fun invoke(selected: String) {
        selectedFilter.value = selected
    }
}
