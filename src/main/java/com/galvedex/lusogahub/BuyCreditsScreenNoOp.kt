/*
 * Shared zero-argument callback whose invocation has no effect at all.
 */
package com.galvedex.lusogahub

internal object BuyCreditsScreenNoOp : () -> Unit {
    override fun invoke() = Unit
}
