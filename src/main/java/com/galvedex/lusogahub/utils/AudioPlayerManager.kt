package com.galvedex.lusogahub.utils

import android.content.Context
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.util.Log
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import com.galvedex.lusogahub.common.AppConfig
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AudioPlayerManager {
    private var mediaPlayer: MediaPlayer? = null
    private var currentUrl: String? = null

    @Composable
    fun rememberAudioPlayerState(): MutableState<AudioPlayerState> {
        return remember { mutableStateOf(AudioPlayerState()) }
    }

    fun playAudio(
        context: Context,
        audioUrl: String,
        state: MutableState<AudioPlayerState>,
        scope: CoroutineScope
    ) {
        if (AppConfig.LOGGING_ENABLED) Log.d("audio url", audioUrl)

        // Tapping the track that is currently playing pauses it
        if (state.value.isPlaying && audioUrl == currentUrl) {
            pauseAudio(state)
            return
        }

        // A paused track has isPlaying false, so tapping it again builds a new player and plays
        // from the start.
        scope.launch {
            try {
                state.value = state.value.copy(isLoading = true, error = null)
                // Only one player exists at a time: the previous one is released and currentUrl
                // cleared before a new one is built.
                stopAudio()

                // Built on IO so setDataSource with a remote URL does not block the caller's
                // thread.
                withContext(Dispatchers.IO) {
                    mediaPlayer = MediaPlayer().apply {
                        setAudioAttributes(
                            AudioAttributes.Builder()
                                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                                .setUsage(AudioAttributes.USAGE_MEDIA)
                                .build()
                        )

                        setDataSource(audioUrl)

                        setOnPreparedListener {
                            // Compose state and currentUrl are written on Main; start() runs at
                            // once without waiting for that write.
                            scope.launch(Dispatchers.Main) {
                                state.value = state.value.copy(
                                    isPlaying = true,
                                    isLoading = false,
                                    currentUrl = audioUrl
                                )
                                currentUrl = audioUrl
                            }
                            start()
                        }

                        setOnCompletionListener {
                            scope.launch(Dispatchers.Main) {
                                state.value = state.value.copy(
                                    isPlaying = false,
                                    currentUrl = null
                                )
                                currentUrl = null
                            }
                            // reset() leaves the player idle but not released; stopAudio() frees
                            // it on the next play or release.
                            reset()
                        }

                        setOnErrorListener { _, what, extra ->
                            scope.launch(Dispatchers.Main) {
                                state.value = state.value.copy(
                                    isPlaying = false,
                                    isLoading = false,
                                    error = "Error playing audio: $what, $extra",
                                    currentUrl = null
                                )
                                currentUrl = null
                            }
                            Log.e("AudioPlayer", "MediaPlayer error: what=$what, extra=$extra")
                            // Returning true marks the error handled, so the completion listener
                            // is not also called after it.
                            true
                        }

                        // Returns at once; isLoading stays true until the prepared or error
                        // listener runs.
                        prepareAsync()
                    }
                }
            } catch (e: IOException) {
                state.value = state.value.copy(
                    isLoading = false,
                    isPlaying = false,
                    error = "Failed to load audio. Please check your connection and try again.",
                    currentUrl = null
                )
                Log.e("AudioPlayer", "IOException: ${e.message}")
            } catch (e: Exception) {
                state.value = state.value.copy(
                    isLoading = false,
                    isPlaying = false,
                    error = "Unable to play audio. Please try again.",
                    currentUrl = null
                )
                Log.e("AudioPlayer", "Exception: ${e.message}")
            }
        }
    }

    private fun pauseAudio(state: MutableState<AudioPlayerState>) {
        try {
            val player = mediaPlayer
            // State changes only when audio is actually playing; otherwise the call does nothing.
            if (player != null && player.isPlaying) {
                player.pause()
                state.value = state.value.copy(isPlaying = false)
            }
        } catch (e: Exception) {
            Log.e("AudioPlayer", "Error pausing audio: ${e.message}")
        }
    }

    fun stopAudio() {
        try {
            mediaPlayer?.apply {
                if (isPlaying) {
                    stop()
                }
                reset()
                release()
            }
            mediaPlayer = null
            currentUrl = null
        } catch (e: Exception) {
            Log.e("AudioPlayer", "Error stopping audio: ${e.message}")
        }
    }

    fun release() {
        stopAudio()
    }
}
