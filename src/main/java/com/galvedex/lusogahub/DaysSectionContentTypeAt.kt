/*
 * Maps a grid index to a content type, returning null for every item.
 */
package com.galvedex.lusogahub

class DaysSectionContentTypeAt(
    private val items: List<DaysMonthsGridItem<DayOfWeek>>
): Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
