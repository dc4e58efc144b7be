package com.galvedex.lusogahub

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * Renders the request card at [index] of the list it is given.
 */
@Composable
fun LazyItemScope.RequestItemContent(
    items: List<TranslationRequestItem>,
    index: Int
) {
            // index must be in range for items, or get throws.
            TranslationRequestCard(
                items.get(index)
            )
}
