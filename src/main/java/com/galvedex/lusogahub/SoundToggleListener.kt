package com.galvedex.lusogahub

/** Sound switch change; the new checked value is ignored and the toggle callback is invoked. */
internal class SoundToggleListener(
    private val onSoundToggle: () -> Unit
) : Function1<Boolean, Unit> {
    /**
     * The checked value is ignored, so every toggle calls onSoundToggle.
     * Every change, on or off, triggers the same single callback call.
     */
    override fun invoke(checked: Boolean) {
        onSoundToggle()
    }
}
