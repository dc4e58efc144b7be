package com.galvedex.lusogahub

internal class ShowNewRequestAction(
    private val showNewRequestSheet: androidx.compose.runtime.MutableState<kotlin.Boolean>
) : kotlin.Function0<kotlin.Unit> {
    /**
     * Only ever sets the flag to true. Calling it while the sheet is already shown leaves it
     * shown.
     */
    override fun invoke() {
        showNewRequestSheet.value = true
    }
}
