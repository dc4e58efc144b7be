package com.galvedex.lusogahub

import com.google.android.gms.ads.nativead.NativeAd

/** Sealed type for the native-ad grid */
sealed class CountingGridItem {
    /**
     * Keeps the number's own index, independent of where ads sit in the grid.
     */
    data class NumberItem(val number: CountingNumber, val index: Int) : CountingGridItem()
    data class AdItem(val nativeAd: NativeAd) : CountingGridItem()
}
