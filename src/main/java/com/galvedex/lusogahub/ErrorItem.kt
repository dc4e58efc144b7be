package com.galvedex.lusogahub

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign

/**
 * List item showing the current error message, centred and in the theme's error colour.
 */
internal class ErrorItem(
    private val errorMessage: androidx.compose.runtime.MutableState<kotlin.String?>
) : kotlin.jvm.functions.Function3<androidx.compose.foundation.lazy.LazyItemScope, androidx.compose.runtime.Composer, kotlin.Int, kotlin.Unit> {
    override fun invoke(itemScope: androidx.compose.foundation.lazy.LazyItemScope, composer: androidx.compose.runtime.Composer, changed: kotlin.Int) {
        if ((changed and 0x51) == 0x10 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (androidx.compose.runtime.isTraceInProgress()) {
                androidx.compose.runtime.traceEventStart(1801407387, changed, -1, "com.galvedex.lusogahub.TranslationServiceScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous> (TranslationServiceScreen.kt:142)")
            }
            // A null message still produces a row, showing the fixed fallback text instead of an
            // empty line.
            val message = errorMessage.value
            val s = if (message != null) {
                message
            } else {
                "Something went wrong"
            }
            // Looked up from MaterialTheme during composition, so the colour follows the active
            // theme.
            val color = MaterialTheme.colorScheme.error
            Text(
                text = s,
                modifier = Modifier.fillMaxWidth(),
                color = color,
                textAlign = TextAlign.Center
            )
            if (androidx.compose.runtime.isTraceInProgress()) {
                androidx.compose.runtime.traceEventEnd()
            }
        }
    }
}
