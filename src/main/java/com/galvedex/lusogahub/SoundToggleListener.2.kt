package com.galvedex.lusogahub

/** Sound switch change; the new checked value is ignored and the toggle callback is invoked. */
internal class SoundToggleListener(private val onSoundToggle: () -> Unit) : (Boolean) -> Unit {
    /**
     * Every change, on or off, triggers the same single callback call.
     */
    override fun invoke(_unused: Boolean) = onSoundToggle()
}
