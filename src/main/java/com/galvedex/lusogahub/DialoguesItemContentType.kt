/*
 * Adapts a per-item content type function to the index-based form a lazy list takes by looking
 * each index up in items.
 */
package com.galvedex.lusogahub

/** contentType for dialogues item (List<DialogueListItem>) */
class DialoguesItemContentType(
    private val contentType: (DialogueListItem) -> Any?,
    private val items: List<DialogueListItem>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
