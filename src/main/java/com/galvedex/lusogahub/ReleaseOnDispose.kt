/*
 * Disposable effect result that releases the audio player when the effect leaves composition or
 * its keys change.
 */
package com.galvedex.lusogahub

import androidx.compose.runtime.DisposableEffectResult
import com.galvedex.lusogahub.utils.AudioPlayerManager

class ReleaseOnDispose(
    private val audioPlayerManager: AudioPlayerManager,
) : DisposableEffectResult {
  override fun dispose() {
    audioPlayerManager.release()
  }
}
