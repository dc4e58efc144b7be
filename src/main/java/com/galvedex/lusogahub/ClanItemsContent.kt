/*
 * Renders the list entry at a given index according to its kind. Clan entries become a ClanCard.
 * Ad entries with a loaded native ad become a NativeAdCard with animated placement. Ad entries
 * without an ad render nothing and log a warning when logging is on.
 */
package com.galvedex.lusogahub

import android.util.Log
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.galvedex.lusogahub.common.AppConfig
import com.galvedex.lusogahub.utils.NativeAdCard

internal class ClanItemsContent(
    private val items: List<ClanListItem>,
) {
    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val item = items[index]
        when (item) {
            is ClanListItem.ClanItem -> {
                ClanCard(clan = item.clan)
            }

            is ClanListItem.AdItem -> {
                // An ad slot whose ad is null emits no composable at all for that index.
                if (item.nativeAd != null) {
                    // animateItemPlacement is only reachable with LazyItemScope as receiver, hence
                    // with(scope).
                    NativeAdCard(
                        nativeAd = item.nativeAd,
                        modifier = with(scope) { Modifier.animateItemPlacement() }
                    )
                } else {
                    // Log when we encounter a null ad (helps with debugging)
                    if (AppConfig.LOGGING_ENABLED) {
                        if (AppConfig.LOGGING_ENABLED) Log.w("CardsView", "Skipping null ad at position ${item.position}")
                    }
                }
            }
        }
    }
}
