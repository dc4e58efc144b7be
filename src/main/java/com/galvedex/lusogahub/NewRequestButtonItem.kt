package com.galvedex.lusogahub

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * List item holding the full-width button that opens the new-request sheet.
 */
internal class NewRequestButtonItem(
    private val showNewRequestSheet: androidx.compose.runtime.MutableState<kotlin.Boolean>
) : kotlin.jvm.functions.Function3<androidx.compose.foundation.lazy.LazyItemScope, androidx.compose.runtime.Composer, kotlin.Int, kotlin.Unit> {
    override fun invoke(itemScope: androidx.compose.foundation.lazy.LazyItemScope, composer: androidx.compose.runtime.Composer, changed: kotlin.Int) {
        if ((changed and 0x51) == 0x10 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (androidx.compose.runtime.isTraceInProgress()) {
                androidx.compose.runtime.traceEventStart(-1343078456, changed, -1, "com.galvedex.lusogahub.TranslationServiceScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous> (TranslationServiceScreen.kt:118)")
            }
            val state = showNewRequestSheet
            // Remembers the click handler for as long as the state object stays the same
            composer.startReplaceableGroup(1157296644)
            androidx.compose.runtime.sourceInformation(composer, "CC(remember)P(1):Composables.kt#9igjgp")
            // The remembered handler is keyed on the state holder itself, not its value. Opening
            // or closing the sheet therefore keeps the same handler.
            val stateChanged = composer.changed(state)
            var remembered = composer.rememberedValue()
            if (stateChanged || remembered === androidx.compose.runtime.Composer.Empty) {
                val handler = com.galvedex.lusogahub.ShowNewRequestAction(state)
                composer.updateRememberedValue(handler)
                remembered = handler
            }
            // Every startReplaceableGroup needs this matching end. Otherwise the composer's groups
            // fall out of step.
            composer.endReplaceableGroup()
            // The same remembered handler is passed on every recomposition, so onClick stays
            // stable while the state holder is unchanged.
            Button(
                onClick = remembered as kotlin.jvm.functions.Function0<kotlin.Unit>,
                modifier = Modifier.fillMaxWidth().height(52.dp),
                shape = RoundedCornerShape(12.dp),
                enabled = true,
                content = `ComposableSingletons$TranslationServiceScreenKt`.`lambda-4`,
            )
            if (androidx.compose.runtime.isTraceInProgress()) {
                androidx.compose.runtime.traceEventEnd()
            }
        }
    }
}
