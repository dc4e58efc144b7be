/*
 * Renders a full-width Continue Learning button that starts a lookup of the latest lesson and
 * shows progress while it runs. A tap sets the shared isFetchingLatestLesson flag to true, then
 * launches fetchLatestLesson in the caller's coroutine scope, passing the six navigation callbacks
 * and that same flag. While the flag is true, the button is disabled and shows a spinner and
 * "Loading..." in place of the play icon and "Continue Learning". It can be tapped again only
 * after the flag goes back to false.
 */
package com.galvedex.lusogahub

import android.content.Context
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Continue Learning button item
 */
@Composable
fun LazyItemScope.ContinueLearningItem(
    isFetchingLatestLesson: MutableState<Boolean>,
    scope: CoroutineScope,
    context: Context,
    onNavigateToAlphabet: () -> Unit,
    onNavigateToCounting: () -> Unit,
    onNavigateToDaysMonths: () -> Unit,
    onNavigateToCommonPhrases: () -> Unit,
    onNavigateToGrammar: () -> Unit,
    onNavigateToDialogues: () -> Unit
) {
    // The flag is set before the coroutine is launched, so the button is disabled from the next
    // recomposition and further taps do nothing until the flag is cleared.
    Button(
        onClick = {
            isFetchingLatestLesson.value = true
            scope.launch {
                // The flag goes to fetchLatestLesson along with the callbacks, and nothing in this
                // composable sets it back to false.
                fetchLatestLesson(
                    context,
                    onNavigateToAlphabet,
                    onNavigateToCounting,
                    onNavigateToDaysMonths,
                    onNavigateToCommonPhrases,
                    onNavigateToGrammar,
                    onNavigateToDialogues,
                    isFetchingLatestLesson
                )
            }
        },
        modifier = Modifier
            .fillMaxWidth()
            .height(48.dp),
        enabled = !isFetchingLatestLesson.value,
        colors = ButtonDefaults.buttonColors(
            containerColor = MaterialTheme.colorScheme.primary
        )
    ) {
        // The spinner and the icon both take 20.dp, so the label keeps the same position in either
        // state.
        if (isFetchingLatestLesson.value) {
            CircularProgressIndicator(
                modifier = Modifier.size(20.dp),
                color = MaterialTheme.colorScheme.onPrimary,
                strokeWidth = 2.dp
            )
        } else {
            Icon(
                imageVector = Icons.Default.PlayArrow,
                contentDescription = "Continue",
                modifier = Modifier.size(20.dp)
            )
        }
        Spacer(modifier = Modifier.width(8.dp))
        // Reads the same flag as enabled and the indicator, so the label, the spinner and the
        // disabled state always change together.
        Text(
            text = if (isFetchingLatestLesson.value) "Loading..." else "Continue Learning",
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium
        )
    }
}
