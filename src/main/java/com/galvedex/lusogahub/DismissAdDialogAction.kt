/*
 * Callable that hides the ad dialog by setting its shared state false.
 */
package com.galvedex.lusogahub

import androidx.compose.runtime.MutableState

class DismissAdDialogAction(private val showAdDialog: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        showAdDialog.value = false
    }
}
