package com.galvedex.lusogahub

/** Maps an index to the key of the item at that index in [items]. */
class ItemKeyAt(
    private val key: ((Any?) -> Any?),
    private val items: List<Any?>,
) : Function1<Int, Any?> {
    /**
     * index must be within items, or items[index] throws IndexOutOfBoundsException.
     */
    override fun invoke(index: Int): Any? = key(items[index])
}
