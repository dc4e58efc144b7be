package com.galvedex.lusogahub

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer

/**
 * Renders one request card for each index of the list captured at construction.
 */
class RequestItemContent(
    private val items: List<TranslationRequestItem>
) : kotlin.jvm.functions.Function4<androidx.compose.foundation.lazy.LazyItemScope, kotlin.Int, androidx.compose.runtime.Composer, kotlin.Int, kotlin.Unit> {
    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        var dirty = changed
        androidx.compose.runtime.sourceInformation(composer, "C148@6730L22:LazyDsl.kt#428nma")
        // Record which parameters changed when the caller did not know it
        if ((changed and 0xe) == 0) {
            // Here 4 marks scope as changed and 2 as unchanged. Below, 32 and 16 do the same for
            // index.
            dirty = dirty or (if (composer.changed(scope)) 4 else 2)
        }
        if ((changed and 0x70) == 0) {
            dirty = dirty or (if (composer.changed(index)) 32 else 16)
        }
        // The card is skipped only when neither scope nor index changed and the composer allows
        // skipping.
        if ((dirty and 0x2db) != 146 || !composer.skipping) {
            if (androidx.compose.runtime.isTraceInProgress()) {
                androidx.compose.runtime.traceEventStart(-632812321, dirty, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:148)")
            }
            // index must be in range for items, or get throws.
            TranslationRequestCard(
                items.get(index),
                composer,
                0
            )
            if (androidx.compose.runtime.isTraceInProgress()) {
                androidx.compose.runtime.traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
