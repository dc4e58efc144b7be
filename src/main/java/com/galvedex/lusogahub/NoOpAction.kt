/*
 * Defines a private function object that does nothing when invoked.
 */
package com.galvedex.lusogahub

private object NoOpAction : () -> Unit {
    override fun invoke() = Unit
}
