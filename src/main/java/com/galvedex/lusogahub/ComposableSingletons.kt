package com.galvedex.lusogahub

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

/**
 * Composable lambdas shared by the search fields: the icon of their clear button.
 */
object ComposableSingletons {
    object SearchFields {
        val clearSearchIcon: @Composable () -> Unit = {
            Icon(Icons.Default.Clear, contentDescription = "Clear search")
        }
    }
}
