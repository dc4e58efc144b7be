package com.galvedex.lusogahub

/**
 * Callback for DialoguesScreen that does nothing.
 */
object DialoguesScreenNoOp : () -> Unit {
    /**
     * Invoking it has no effect, so it fits any () -> Unit slot.
     */
    override fun invoke() {}
}
