package com.galvedex.lusogahub

/** Key for LazyColumn item at index */
class DialoguesItemKey(
    private val key: (DialogueListItem) -> Any,
    private val items: List<DialogueListItem>
) : (Int) -> Any {
    /**
     * Index must lie within items. The key function must give unique keys, since LazyColumn
     * rejects duplicates.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
