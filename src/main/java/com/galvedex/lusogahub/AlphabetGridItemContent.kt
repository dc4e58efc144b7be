/*
 * Draws one lazy-grid cell by index: an ad entry becomes a native ad card, and a letter entry
 * becomes an AlphabetCard flagged as learned when its index is in learnedLetters.
 */
package com.galvedex.lusogahub

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.galvedex.lusogahub.utils.AudioPlayerManager
import com.galvedex.lusogahub.utils.NativeAdCard

class AlphabetGridItemContent(
    private val items: List<AlphabetGridItem>,
    private val learnedLetters: Set<Int>,
    private val audioPlayerManager: AudioPlayerManager,
    private val onLetterClick: (Int) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
      val item = items[index]
      when (item) {
        is AlphabetGridItem.AdItem -> {
          NativeAdCard(item.nativeAd)
        }
        is AlphabetGridItem.LetterItem -> {
          val isLearned = learnedLetters.contains(item.index)
          // Remembered per callback and item, so recomposition reuses the same click lambda
          // instead of building a new one each time.
          val onClick: () -> Unit = remember(onLetterClick, item) { { onLetterClick(item.index) } }
          AlphabetCard(item.letter, item.index, isLearned, audioPlayerManager, onClick)
        }
      }
    }
  }
