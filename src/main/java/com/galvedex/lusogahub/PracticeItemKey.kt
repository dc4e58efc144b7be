/*
 * Adapts a key function of index and letter to an index-only lookup over items.
 */
package com.galvedex.lusogahub

class PracticeItemKey(
    private val key: (Int, AlphabetLetter) -> Any,
    private val items: List<AlphabetLetter>
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any = key(index, items[index])
}
