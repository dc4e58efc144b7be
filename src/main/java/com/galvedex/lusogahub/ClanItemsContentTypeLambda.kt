package com.galvedex.lusogahub

internal class ClanItemsContentTypeLambda(
    private val contentType: (ClanListItem) -> Any?,
    private val items: List<ClanListItem>,
) : (Int) -> Any? {
    /**
     * Index-based wrapper over contentType. The index must be valid for items.
     */
    override fun invoke(p1: Int): Any? {
        return contentType.invoke(items[p1])
    }
}
