/*
 * Returns a null content type for every in-range index; an out-of-range index throws.
 */
package com.galvedex.lusogahub

/** LazyGrid content type (null). */
public class NumbersGridNoContentType(private val items: List<CountingGridItem>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
