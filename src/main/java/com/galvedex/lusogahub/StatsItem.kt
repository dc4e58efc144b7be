package com.galvedex.lusogahub

/**
 * List item that shows the stats row. It depends only on the stats state holder.
 */
internal class StatsItem(
    private val stats: androidx.compose.runtime.MutableState<TranslationRequestStats>
) : kotlin.jvm.functions.Function3<androidx.compose.foundation.lazy.LazyItemScope, androidx.compose.runtime.Composer, kotlin.Int, kotlin.Unit> {
    override fun invoke(itemScope: androidx.compose.foundation.lazy.LazyItemScope, composer: androidx.compose.runtime.Composer, changed: kotlin.Int) {
        // Nothing changed and recomposition may be skipped
        if ((changed and 0x51) == 0x10 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (androidx.compose.runtime.isTraceInProgress()) {
                androidx.compose.runtime.traceEventStart(104283679, changed, -1, "com.galvedex.lusogahub.TranslationServiceScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous> (TranslationServiceScreen.kt:115)")
            }
            // Reading stats.value here, during composition, makes this item recompose whenever new
            // stats are stored.
            com.galvedex.lusogahub.StatsRow(
                stats.value,
                composer,
                0
            )
            if (androidx.compose.runtime.isTraceInProgress()) {
                androidx.compose.runtime.traceEventEnd()
            }
        }
    }
}
