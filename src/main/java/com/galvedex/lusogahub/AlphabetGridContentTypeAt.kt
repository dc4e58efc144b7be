package com.galvedex.lusogahub

class AlphabetGridContentTypeAt(
    private val items: List<AlphabetGridItem>,
) : Function1<Int, Any?> {
    /**
     * Throws for an index outside items, the same as the key and span lambdas.
     */
    override fun invoke(index: Int): Any? {
      // Item is read only for its bounds check; all items share one content type
      items[index]
      return null
    }
  }
