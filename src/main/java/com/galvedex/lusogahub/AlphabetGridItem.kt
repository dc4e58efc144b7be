package com.galvedex.lusogahub

import com.google.android.gms.ads.nativead.NativeAd

/**
 * Sealed wrapper for a cell displayed in the Alphabet letter grid.
 * [LetterItem] holds normal alphabet rows; [AdItem] holds a native ad.
 */
sealed class AlphabetGridItem {
    /**
     * Carries its own index, since grid positions stop matching once ad cells are mixed in.
     */
    data class LetterItem(val letter: AlphabetLetter, val index: Int) : AlphabetGridItem()
    data class AdItem(val nativeAd: NativeAd) : AlphabetGridItem()
}
