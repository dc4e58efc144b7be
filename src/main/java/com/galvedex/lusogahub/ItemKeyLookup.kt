/*
 * Turns a list index into a key by keying the item there.
 */
package com.galvedex.lusogahub

class ItemKeyLookup(
    private val key: (ProverbListItem) -> Any,
    private val items: List<ProverbListItem>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
