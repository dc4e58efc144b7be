package com.galvedex.lusogahub

private class SoundToggleListener(
    private val onSoundToggle: () -> Unit
) : Function1<Boolean, Unit> {
    /**
     * The checked value is ignored, so every toggle calls onSoundToggle.
     */
    override fun invoke(checked: Boolean) {
        onSoundToggle()
    }
}
