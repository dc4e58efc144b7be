/*
 * A no-op action, passed where a callback is required but nothing happens.
 */
package com.galvedex.lusogahub

internal object SettingsScreenEmptyAction1 : () -> Unit {
    override fun invoke() {}
}
