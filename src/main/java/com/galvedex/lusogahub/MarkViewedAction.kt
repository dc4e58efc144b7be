/*
 * Click callback that reports the bound proverb's id as viewed.
 */
package com.galvedex.lusogahub

class MarkViewedAction(
    private val onMarkViewed: (Int) -> Unit,
    private val item: ProverbListItem.ProverbItem
) : () -> Unit {
    override fun invoke() {
        onMarkViewed(item.proverb.id)
    }
}
