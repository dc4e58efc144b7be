/*
 * Options block that leaves every navigation option at its default.
 */
package com.galvedex.lusogahub

import androidx.navigation.NavOptionsBuilder

object EmptyMainNavOptions : (NavOptionsBuilder) -> Unit {
    override fun invoke(builder: NavOptionsBuilder) {}
}
