/*
 * Yields a null content type for every index, though an out-of-range index still throws.
 */
package com.galvedex.lusogahub

class PracticeItemContentType(
    private val items: List<AlphabetLetter>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = items[index].let { null }
}
