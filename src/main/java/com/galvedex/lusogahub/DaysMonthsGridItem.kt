package com.galvedex.lusogahub

import com.google.android.gms.ads.nativead.NativeAd

/**
 * Sealed wrapper for grid items - either a real tile or a native ad.
 */
sealed class DaysMonthsGridItem<out T> {
    data class RealItem<T>(val value: T) : DaysMonthsGridItem<T>()
    /**
     * T is never used here; it only lets ads share one typed list with real tiles.
     */
    data class AdItem<T>(val nativeAd: NativeAd) : DaysMonthsGridItem<T>()
}
