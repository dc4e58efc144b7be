/*
 * Turns a per-item key function into an index-based lookup over the captured list.
 */
package com.galvedex.lusogahub

internal class ClanItemKeyAt(
    private val key: (ClanListItem) -> Any,
    private val items: List<ClanListItem>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key.invoke(items[index])
    }
}
