package com.galvedex.lusogahub

class CountingPracticeModeContentTypeAt(
    private val items: List<CountingGridItem>,
) : Function1<Int, Any?> {
    // Content type of a grid item: every item uses the default (null) type.
    override fun invoke(index: Int): Any? {
        // Index lookup throws for an index outside items, even though the result is discarded.
        items[index]
        return null
    }
}
