/*
 * Click callback that sets the flag for showing the new-request sheet to true.
 */
package com.galvedex.lusogahub

import androidx.compose.runtime.MutableState

internal class ShowNewRequestAction(
    private val showNewRequestSheet: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        showNewRequestSheet.value = true
    }
}
