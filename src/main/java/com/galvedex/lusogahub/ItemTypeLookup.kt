/*
 * Turns a list index into a content type by passing the item at that index to contentType.
 */
package com.galvedex.lusogahub

class ItemTypeLookup(
    private val contentType: (Any?) -> Any?,
    private val items: List<ProverbListItem>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
