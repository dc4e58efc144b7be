/*
 * Renders one row of a lazy list by index, drawing a dialogue card that reports its dialogue on
 * click, or a native ad card.
 */
package com.galvedex.lusogahub

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.galvedex.lusogahub.utils.NativeAdCard

// Helper class for item content in DialogueCategoryScreen
class DialogueCategoryItemContent(
    private val items: List<DialogueItemListItem>,
    private val onDialogueClick: (Dialogue) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Indexing assumes index is within items; the when covers both list item kinds.
        when (val item = items[index]) {
            is DialogueItemListItem.DialogueItem -> {
                // Keyed on item and callback so recompositions reuse one click lambda until either
                // changes.
                val clickAction = remember(item, onDialogueClick) {
                    { onDialogueClick(item.dialogue) }
                }
                DialogueItemCard(
                    dialogue = item.dialogue,
                    onDialogueClick = clickAction
                )
            }
            is DialogueItemListItem.AdItem -> {
                NativeAdCard(nativeAd = item.nativeAd)
            }
        }
    }
}
