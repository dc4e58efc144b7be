package com.galvedex.lusogahub

/** LazyGrid item key for list items. */
public class NumbersGridItemKey(private val key: (Int, CountingGridItem) -> Any, private val items: List<CountingGridItem>) : (Int) -> Any {
    /**
     * The index must be in range, and LazyGrid requires each key to be unique.
     */
    override fun invoke(index: Int): Any =
        key(index, items[index])
}
