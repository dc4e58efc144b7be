/*
 * Draws an icon button with BackIconLambda10 as its content; a click writes "learn" into the
 * shared learn screen state, so composables reading it recompose.
 */
package com.galvedex.lusogahub

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

private class LearnIconButtonFirst(
    private val learnScreenState: MutableState<String>
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        IconButton(onClick = { learnScreenState.value = "learn" },
            content = { BackIconLambda10() }
        )
    }
}
