/*
 * Renders the four bottom-bar tabs as NavigationBarItems, passing each tab's list position to the
 * caller as its index.
 */
package com.galvedex.lusogahub

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountBalance
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.School
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * The bottom bar's tabs, in the indices LusogaHubApp reads: 0 Home, 1 Learn, 2 Culture, 3 Settings.
 */
@Composable
fun RowScope.BottomBarItems(selectedTab: Int, onTabSelected: (Int) -> Unit) {
    // The position in this list is the tab index. A tab is selected only when selectedTab equals
    // its position, so a value outside 0 to 3 selects none, and a click reports that position to
    // onTabSelected.
    listOf(
        "Home" to Icons.Filled.Home,
        "Learn" to Icons.Filled.School,
        "Culture" to Icons.Filled.AccountBalance,
        "Settings" to Icons.Filled.Settings
    ).forEachIndexed { index, (label, icon) ->
        NavigationBarItem(
            selected = selectedTab == index,
            onClick = { onTabSelected(index) },
            icon = { Icon(icon, contentDescription = null) },
            label = { Text(label) }
        )
    }
}
