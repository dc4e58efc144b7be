/*
 * Chooses each grid entry's width in columns: a letter takes one cell, and an ad takes the whole
 * line.
 */
package com.galvedex.lusogahub

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

internal object AlphabetItemSpan : Function3<LazyGridItemSpanScope, Int, AlphabetGridItem, GridItemSpan> {
    override fun invoke(
      scope: LazyGridItemSpanScope,
      index: Int,
      item: AlphabetGridItem,
    ): GridItemSpan {
      // With no else branch, every AlphabetGridItem kind needs its own case here.
      return when (item) {
          is AlphabetGridItem.LetterItem -> GridItemSpan(1)
          // Ads stretch across the whole row
          is AlphabetGridItem.AdItem -> GridItemSpan(scope.maxLineSpan)
      }
    }
  }
