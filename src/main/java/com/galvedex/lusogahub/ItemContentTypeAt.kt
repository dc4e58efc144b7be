package com.galvedex.lusogahub

/** Maps an index to the content type of the item at that index in [items]. */
class ItemContentTypeAt<T>(
    private val contentType: (T) -> Any?,
    private val items: List<T>,
) : Function1<Int, Any?> {
    /**
     * index must be within items, or items[index] throws IndexOutOfBoundsException. The content
     * type comes from the list captured at construction.
     */
    override fun invoke(index: Int): Any? {
        return contentType.invoke(items.get(index))
    }
}
