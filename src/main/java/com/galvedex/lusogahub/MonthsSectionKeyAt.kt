/*
 * Turns a key function of (index, item) into one of index alone by looking the item up in the
 * list.
 */
package com.galvedex.lusogahub

class MonthsSectionKeyAt(
    private val key: Function2<Int, DaysMonthsGridItem<MonthOfYear>, Any>,
    private val items: List<DaysMonthsGridItem<MonthOfYear>>
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any {
        return key.invoke(index, items[index])
    }
}
