package com.galvedex.lusogahub

/** Number card click; reports the card's index. */
internal class NumberClickAction(
    private val onNumberClick: (Int) -> Unit,
    private val item: CountingGridItem
) : () -> Unit {
    /**
     * The item must be a NumberItem, or the cast throws ClassCastException.
     */
    override fun invoke() = onNumberClick((item as CountingGridItem.NumberItem).index)
}
