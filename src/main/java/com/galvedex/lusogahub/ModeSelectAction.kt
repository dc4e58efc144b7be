/*
 * Wraps a mode and its change callback as a no-argument click action.
 */
package com.galvedex.lusogahub

class ModeSelectAction(
    private val onModeChange: (LearningMode) -> Unit,
    private val mode: LearningMode
) : Function0<Unit> {
    override fun invoke() {
        onModeChange(mode)
    }
}
