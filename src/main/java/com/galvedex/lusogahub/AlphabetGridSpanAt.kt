/*
 * Adapts a span function that also needs the item into the grid's span callback, looking the item
 * up in items by index before delegating.
 */
package com.galvedex.lusogahub

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

class AlphabetGridSpanAt(
    private val span: (LazyGridItemSpanScope, Int, AlphabetGridItem) -> GridItemSpan,
    private val items: List<AlphabetGridItem>,
) : Function2<LazyGridItemSpanScope, Int, GridItemSpan> {
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan {
      return span.invoke(scope, index, items[index])
    }
  }
