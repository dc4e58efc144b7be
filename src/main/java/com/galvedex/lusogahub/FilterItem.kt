package com.galvedex.lusogahub

/**
 * List item showing the filter tabs. It reads the selected-filter state and writes to it through
 * the same holder.
 */
internal class FilterItem(
    private val selectedFilter: androidx.compose.runtime.MutableState<kotlin.String>
) : kotlin.jvm.functions.Function3<androidx.compose.foundation.lazy.LazyItemScope, androidx.compose.runtime.Composer, kotlin.Int, kotlin.Unit> {
    override fun invoke(itemScope: androidx.compose.foundation.lazy.LazyItemScope, composer: androidx.compose.runtime.Composer, changed: kotlin.Int) {
        if ((changed and 0x51) == 0x10 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (androidx.compose.runtime.isTraceInProgress()) {
                androidx.compose.runtime.traceEventStart(1914878439, changed, -1, "com.galvedex.lusogahub.TranslationServiceScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous> (TranslationServiceScreen.kt:131)")
            }
            // Reading the value here subscribes this item. A tap that writes the state then
            // recomposes the tabs with the new selection.
            val selected = selectedFilter.value
            val state = selectedFilter
            // Remembers the selection handler for as long as the state object stays the same
            composer.startReplaceableGroup(1157296644)
            androidx.compose.runtime.sourceInformation(composer, "CC(remember)P(1):Composables.kt#9igjgp")
            val stateChanged = composer.changed(state)
            var remembered = composer.rememberedValue()
            if (stateChanged || remembered === androidx.compose.runtime.Composer.Empty) {
                // The handler writes back into the same holder whose value is read above.
                val handler = com.galvedex.lusogahub.FilterChangeHandler(state)
                composer.updateRememberedValue(handler)
                remembered = handler
            }
            composer.endReplaceableGroup()
            com.galvedex.lusogahub.FilterTabs(
                selected,
                remembered as kotlin.jvm.functions.Function1<kotlin.String, kotlin.Unit>,
                composer,
                0
            )
            if (androidx.compose.runtime.isTraceInProgress()) {
                androidx.compose.runtime.traceEventEnd()
            }
        }
    }
}
