/*
 * Models each row of a proverb list as either a proverb or a native ad slot.
 */
package com.galvedex.lusogahub

import com.google.android.gms.ads.nativead.NativeAd
import com.galvedex.lusogahub.models.Proverb

sealed class ProverbListItem {
    data class ProverbItem(val proverb: Proverb) : ProverbListItem()
    /**
     * The ad may be null, and position keeps the slot's place in the list.
     */
    data class AdItem(
        val nativeAd: NativeAd?,
        val position: Int
        ) : ProverbListItem()

}
