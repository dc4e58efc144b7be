package com.galvedex.lusogahub

class MarkViewedAction(
    private val onMarkViewed: (Int) -> Unit,
    private val item: ProverbListItem
) : () -> Unit {
    override fun invoke() {
        // Expects a proverb item; other item types throw ClassCastException here.
        onMarkViewed((item as ProverbListItem.ProverbItem).proverb.id)
    }
}
