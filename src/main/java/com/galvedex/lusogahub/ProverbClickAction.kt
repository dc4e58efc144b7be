/*
 * Click callback that passes the bound item's proverb to the explore handler.
 */
package com.galvedex.lusogahub

import com.galvedex.lusogahub.models.Proverb

class ProverbClickAction(
    private val onExploreClick: (Proverb) -> Unit,
    private val item: ProverbListItem.ProverbItem
) : () -> Unit {
    override fun invoke() {
        onExploreClick(item.proverb)
    }
}
