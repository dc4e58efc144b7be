/*
 * A callback that does nothing when invoked, returning immediately with no effects.
 */
package com.galvedex.lusogahub

internal object SettingsScreenEmptyAction2 : () -> Unit {
    override fun invoke() {}
}
