/*
 * Releases the audio player manager when the Compose disposable effect that returned this result
 * leaves composition.
 */
package com.galvedex.lusogahub

import androidx.compose.runtime.DisposableEffectResult
import com.galvedex.lusogahub.utils.AudioPlayerManager

class DialogueAudioDisposable(private val audioPlayerManager: AudioPlayerManager) : DisposableEffectResult {
    override fun dispose() {
        audioPlayerManager.release()
    }
}
