package com.galvedex.lusogahub

/** Switches to the given learning mode. */
internal class ModeChangeAction(
    private val onModeChange: (CountingLearningMode) -> Unit,
    private val mode: CountingLearningMode
) : () -> Unit {
    /**
     * The mode is fixed at construction, so every call reports that same mode.
     */
    override fun invoke() = onModeChange(mode)
}
