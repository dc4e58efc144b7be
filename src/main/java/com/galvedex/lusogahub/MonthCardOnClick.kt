/*
 * On click, passes the month's lusoga string to the audio callback.
 */
package com.galvedex.lusogahub

class MonthCardOnClick(
    private val onPlayAudio: (String) -> Unit,
    private val month: MonthOfYear
) : Function0<Unit> {
    override fun invoke() {
        onPlayAudio(month.lusoga)
    }
}
