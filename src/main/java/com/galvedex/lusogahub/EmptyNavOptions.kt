/*
 * No-op options block, so navigate behaves as with default options.
 */
package com.galvedex.lusogahub

import androidx.navigation.NavOptionsBuilder

object EmptyNavOptions : (NavOptionsBuilder) -> Unit {
    override fun invoke(builder: NavOptionsBuilder) {}
}
