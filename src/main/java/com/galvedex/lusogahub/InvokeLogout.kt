/*
 * Wraps a logout callback so that invoking this object simply forwards to it.
 */
package com.galvedex.lusogahub

private class InvokeLogout(
    private val onLogout: Function0<Unit>
) : Function0<Unit> {
    override fun invoke() {
        onLogout.invoke()
    }
}
