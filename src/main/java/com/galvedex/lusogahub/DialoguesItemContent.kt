/*
 * Draws one row of a lazy dialogues list by index, picking a category card or a native ad card
 * from the item's subtype.
 */
package com.galvedex.lusogahub

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.galvedex.lusogahub.utils.NativeAdCard

/** LazyListScope item content for dialogues list */
class DialoguesItemContent(
    private val items: List<DialogueListItem>,
    private val onCategoryClick: (DialogueCategory) -> Unit
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // index must fall within items; an out-of-range index throws.
        val item = items[index]
        // Any other DialogueListItem subtype draws nothing.
        if (item is DialogueListItem.CategoryItem) {
            // The click lambda passes this row's own category to the caller's handler.
            DialogueCategoryCard(
                category = item.category,
                onClick = { onCategoryClick(item.category) }
            )
        } else if (item is DialogueListItem.AdItem) {
            NativeAdCard(nativeAd = item.nativeAd)
        }
    }
}
