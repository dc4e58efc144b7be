/*
 * Callback that writes each received credit count into the shared credits state.
 */
package com.galvedex.lusogahub

import androidx.compose.runtime.MutableState

internal class CreditsHandler(
    private val currentCredits: MutableState<Int>
) : (Int) -> Unit {
    override fun invoke(credits: Int) {
        currentCredits.value = credits
    }
}
