package com.galvedex.lusogahub

/** Maps an index to the key of the item at that index in [items]. */
class ItemKeyAt<T>(
    private val key: ((T) -> Any),
    private val items: List<T>,
) : Function1<Int, Any> {
    /**
     * index must be within items, or items[index] throws IndexOutOfBoundsException. The key comes
     * from the list captured at construction.
     */
    override fun invoke(index: Int): Any {
        return key.invoke(items.get(index))
    }
}
