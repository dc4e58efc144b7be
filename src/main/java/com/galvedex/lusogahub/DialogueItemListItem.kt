/*
 * Rows for a dialogue list, where each entry is either a dialogue or a native ad.
 */
package com.galvedex.lusogahub

import com.google.android.gms.ads.nativead.NativeAd

sealed class DialogueItemListItem {
    data class DialogueItem(val dialogue: Dialogue) : DialogueItemListItem()
    data class AdItem(val nativeAd: NativeAd) : DialogueItemListItem()
}
