package com.galvedex.lusogahub

import com.google.android.gms.ads.nativead.NativeAd
import com.galvedex.lusogahub.models.Clan

// Sealed class for list items that can be either clans or ads
sealed class ClanListItem {
    data class ClanItem(val clan: Clan) : ClanListItem()
    /**
     * nativeAd may be null, and position keeps otherwise equal ad items distinct.
     */
    data class AdItem(val nativeAd: NativeAd?, val position: Int) : ClanListItem()
}
