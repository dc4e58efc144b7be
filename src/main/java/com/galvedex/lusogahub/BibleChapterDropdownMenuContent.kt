/*
 * Builds three dropdown menu entries for a chapter screen: search, translation choice and parallel
 * view. Each entry first closes the menu through the shared showMenu flag, then either calls back
 * to the caller or sets the caller-owned translation dialog flag.
 */
package com.galvedex.lusogahub

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource

/**
 * Being a ColumnScope extension lets this be called directly inside a menu's column content.
 */
@Composable
fun ColumnScope.BibleChapterDropdownMenuContent(showMenu: MutableState<Boolean>, onSearchClick: () -> Unit, showTranslationDialog: MutableState<Boolean>, onParallelViewClick: () -> Unit) {
    DropdownMenuItem(
        text = { Text(stringResource(R.string.bible_search)) },
        onClick = { showMenu.value = false; onSearchClick() }
    )
    DropdownMenuItem(
        text = { Text(stringResource(R.string.st_bible)) },
        onClick = { showMenu.value = false; showTranslationDialog.value = true }
    )
    DropdownMenuItem(
        text = { Text(stringResource(R.string.st_bible_parallel_view)) },
        onClick = { showMenu.value = false; onParallelViewClick() }
    )
}
