package com.galvedex.lusogahub

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * List item holding the full-width button that opens the new-request sheet.
 */
@Composable
internal fun LazyItemScope.NewRequestButtonItem(
    showNewRequestSheet: MutableState<Boolean>
) {
            // Remembers the click handler for as long as the state object stays the same
            // The remembered handler is keyed on the state holder itself, not its value. Opening
            // or closing the sheet therefore keeps the same handler.
            val remembered = remember(showNewRequestSheet) {
                ShowNewRequestAction(showNewRequestSheet)
            }
            // The same remembered handler is passed on every recomposition, so onClick stays
            // stable while the state holder is unchanged.
            Button(
                onClick = remembered,
                modifier = Modifier.fillMaxWidth().height(52.dp),
                shape = RoundedCornerShape(12.dp),
                enabled = true,
            ) {
                Icon(Icons.Default.Add, contentDescription = null)
                Spacer(Modifier.width(8.dp))
                Text("New Translation Request")
            }
}
