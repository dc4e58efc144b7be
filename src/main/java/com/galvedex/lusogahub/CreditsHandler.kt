package com.galvedex.lusogahub

internal class CreditsHandler(
    private val currentCredits: androidx.compose.runtime.MutableState<kotlin.Int>
) : kotlin.Function1<kotlin.Int, kotlin.Unit> {
    override fun invoke(it: kotlin.Int) {
        // Replaces the credit count with the value received instead of adding to it.
        currentCredits.value = it
    }
}
