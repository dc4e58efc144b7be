/*
 * Callback taking an Int credits cost that ignores it and does nothing.
 */
package com.galvedex.lusogahub

internal object BuyCreditsScreenIntNoOp : (Int) -> Unit {
    override fun invoke(creditsCost: Int) = Unit
}
