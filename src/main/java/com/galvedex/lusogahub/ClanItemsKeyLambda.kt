package com.galvedex.lusogahub

internal class ClanItemsKeyLambda(
    private val key: (ClanListItem) -> Any,
    private val items: List<ClanListItem>,
) : (Int) -> Any {
    /**
     * Turns an item key function into an index-based one. An out-of-range index throws.
     */
    override fun invoke(p1: Int): Any {
        return key.invoke(items[p1])
    }
}
