/*
 * Adapts a key function that takes both index and item into a grid key lookup that needs only the
 * index.
 */
package com.galvedex.lusogahub

class AlphabetGridKeyAt(
    private val key: (Int, AlphabetGridItem) -> Any,
    private val items: List<AlphabetGridItem>,
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any {
      return key(index, items[index])
    }
  }
