package com.galvedex.lusogahub

/** Number card click; reports the card's index. */
internal class NumberClickAction(
    private val onNumberClick: (Int) -> Unit,
    private val item: CountingGridItem.NumberItem
) : () -> Unit {
    override fun invoke() = onNumberClick(item.index)
}
