/*
 * Adapts a per-item content-type function to index lookup over the captured list; an out-of-range
 * index throws.
 */
package com.galvedex.lusogahub

internal class ClanItemContentTypeAt(
    private val contentType: (ClanListItem) -> Any?,
    private val items: List<ClanListItem>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType.invoke(items[index])
    }
}
