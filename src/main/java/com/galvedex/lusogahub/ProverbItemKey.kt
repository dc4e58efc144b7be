/*
 * Builds list keys: proverbs by id, and ads by the hash of their native ad, or by position when
 * that ad is null.
 */
package com.galvedex.lusogahub

object ProverbItemKey : (ProverbListItem) -> String {
    override fun invoke(item: ProverbListItem): String {
        return when (item) {
            is ProverbListItem.ProverbItem -> "proverb_${item.proverb.id}"
            is ProverbListItem.AdItem -> "ad_${item.nativeAd?.hashCode() ?: item.position}"
        }
    }
}
