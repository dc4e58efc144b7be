/*
 * Rows for a category list, mixing dialogue categories with native ads in one list.
 */
package com.galvedex.lusogahub

import com.google.android.gms.ads.nativead.NativeAd

// DialogueListItem sealed class
sealed class DialogueListItem {
    data class CategoryItem(val category: DialogueCategory) : DialogueListItem()
    data class AdItem(val nativeAd: NativeAd) : DialogueListItem()
}
