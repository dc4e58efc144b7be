/*
 * Marks the popUpTo target itself for removal, not only entries above it.
 */
package com.galvedex.lusogahub

import androidx.navigation.PopUpToBuilder

object PopUpToInclusive : (PopUpToBuilder) -> Unit {
    override fun invoke(popUpTo: PopUpToBuilder) = popUpTo.run { inclusive = true }
}
