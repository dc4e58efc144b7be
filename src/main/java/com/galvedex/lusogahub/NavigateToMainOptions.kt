/*
 * Options that pop the back stack through login, inclusive, before the new destination opens.
 */
package com.galvedex.lusogahub

import androidx.navigation.NavOptionsBuilder

object NavigateToMainOptions : (NavOptionsBuilder) -> Unit {
    override fun invoke(builder: NavOptionsBuilder) = builder.run {
        popUpTo("login", PopUpToInclusive)
    }
}
