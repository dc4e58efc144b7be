/*
 * Renders the error row of a lazy list from shared loading and error state. Its retry writes back
 * to that same state, so whatever watches isLoading can start another load.
 */
package com.galvedex.lusogahub

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

/**
 * LazyColumn error item for DialoguesMainScreen; retrying clears the error and restarts loading.
 */
class DialoguesErrorItem(
    private val isLoading: MutableState<Boolean>,
    private val errorMessage: MutableState<String?>
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        // errorMessage must be non-null while this item is shown, or the !! throws. Retry sets
        // isLoading before clearing the error.
        ErrorMessage(
            message = errorMessage.value!!,
            onRetry = {
                isLoading.value = true
                errorMessage.value = null
            }
        )
    }
}
