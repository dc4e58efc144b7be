package com.galvedex.lusogahub

import com.galvedex.lusogahub.models.Proverb

class ProverbClickAction(
    private val onExploreClick: (Proverb) -> Unit,
    private val item: ProverbListItem
) : () -> Unit {
    override fun invoke() {
        // Only valid for proverb items; any other item throws ClassCastException.
        onExploreClick((item as ProverbListItem.ProverbItem).proverb)
    }
}
