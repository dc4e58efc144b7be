/*
 * Adapts a span function taking scope, index and letter into the two-argument form a lazy grid
 * expects, looking up the letter by index in items.
 */
package com.galvedex.lusogahub

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

class PracticeItemSpan(
    private val span: (LazyGridItemSpanScope, Int, AlphabetLetter) -> GridItemSpan,
    private val items: List<AlphabetLetter>
) : Function2<LazyGridItemSpanScope, Int, GridItemSpan> {
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan = span(scope, index, items[index])
}
