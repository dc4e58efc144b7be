/*
 * Phrase-study progress: viewed phrase ids, current index and swipe count, all starting empty.
 */
package com.galvedex.lusogahub

data class PhrasesProgress(
    val viewedPhrases: Set<Int> = emptySet(),
    val currentIndex: Int = 0,
    val totalSwiped: Int = 0
)
