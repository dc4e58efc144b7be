/*
 * Plays remote audio from a URL through one MediaPlayer per manager and mirrors its progress into
 * a Compose AudioPlayerState. playAudio launches a coroutine that marks the state as loading. It
 * then tears down any previous player with stopAudio, builds and configures a new player on the IO
 * dispatcher, and starts asynchronous preparation. The player's prepared, completion and error
 * listeners post state changes back on the main dispatcher, and the manager keeps its own
 * currentUrl in step with the one in the state. Each button composable remembers a manager by
 * default, calls playAudio on click, and releases the player when it leaves composition.
 */
package com.galvedex.lusogahub.utils

import android.content.Context
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.VolumeUp
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.galvedex.lusogahub.common.AppConfig
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AudioPlayerManager {
    /**
     * Holds the one live player; it is replaced on every new playback and set to null by
     * stopAudio.
     */
    private var mediaPlayer: MediaPlayer? = null
    /**
     * Mirrors state.currentUrl: it is set when preparation finishes and cleared on completion,
     * error and stop, so it is null while a track is still loading.
     */
    private var currentUrl: String? = null

    @Composable
    fun rememberAudioPlayerState(): MutableState<AudioPlayerState> {
        // Remembered per call site, so each composable that calls this keeps its own state across
        // recompositions.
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

        scope.launch {
            try {
                // Clearing error hides a previous failure, and isLoading disables the buttons
                // until a listener or catch block clears it.
                state.value = state.value.copy(isLoading = true, error = null)
                // Runs before the IO block, so the old player is stopped and released before the
                // field is overwritten with the new one.
                stopAudio()

                withContext(Dispatchers.IO) {
                    // Stored before setup, so a player whose setup throws is still released.
                    MediaPlayer().also { mediaPlayer = it }.apply {
                        setAudioAttributes(
                            AudioAttributes.Builder()
                                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                                .setUsage(AudioAttributes.USAGE_MEDIA)
                                .build()
                        )

                        // Throws IOException for an unreachable source, which the first catch
                        // turns into the connection message.
                        setDataSource(audioUrl)

                        setOnPreparedListener {
                            // Listener callbacks update Compose state on the main dispatcher,
                            // while start() itself is called straight from the listener.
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
                            // Leaves the player idle but still referenced, so the next stopAudio
                            // resets and releases it.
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
                            // Returning true marks the error as handled, so MediaPlayer does not
                            // also call the completion listener.
                            true
                        }

                        // Returns at once, so withContext ends before preparation does and the
                        // spinner stays until the prepared or error listener runs.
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
                // Any other exception during setup gets a generic message, and the spinner is
                // cleared the same way.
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

    /**
     * Acts only when the player is really playing; otherwise the state is left untouched. After a
     * pause, currentUrl stays set in both the manager and the state.
     */
    private fun pauseAudio(state: MutableState<AudioPlayerState>) {
        try {
            val player = mediaPlayer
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
                // stop() is only called on a playing player; reset() then returns any state to
                // idle before release().
                if (isPlaying) {
                    stop()
                }
                reset()
                release()
            }
            // If any call above throws, the catch skips these lines and the old references stay in
            // place.
            mediaPlayer = null
            currentUrl = null
        } catch (e: Exception) {
            Log.e("AudioPlayer", "Error stopping audio: ${e.message}")
        }
    }

    /**
     * Called by the composables when they are disposed.
     */
    fun release() {
        stopAudio()
    }
}


/**
 * Round blue play button for one URL. With the default manager, each button owns its own player,
 * so two buttons can play at once unless a shared manager is passed in.
 */
@Composable
fun AudioPlayButton(
    audioUrl: String?,
    modifier: Modifier = Modifier,
    manager: AudioPlayerManager = remember { AudioPlayerManager() }
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()

    // Collect audio player state
    val state = manager.rememberAudioPlayerState()

    // Keyed on Unit, so the player is released only when the button leaves composition, not when
    // audioUrl changes.
    DisposableEffect(Unit) {
        onDispose {
            manager.release()
        }
    }

    // Handle error logging
    LaunchedEffect(state.value.error) {
        // Logs each new error value; the key goes back to null when the next playback starts, so a
        // repeated failure is logged again.
        state.value.error?.let { error ->
            Log.e("AudioPlayButton", error)
        }
    }

    IconButton(
        onClick = {
            audioUrl?.let {
                manager.playAudio(context, it, state, scope)
            }
        },
        enabled = audioUrl != null && !state.value.isLoading,
        modifier = modifier.background(Color(0xFF3B82F6), CircleShape)
    ) {
        when {
            state.value.isLoading -> {
                CircularProgressIndicator(
                    modifier = Modifier.size(20.dp),
                    color = Color.White,
                    strokeWidth = 2.dp
                )
            }

            // The pause icon shows only when this button's URL is the one playing; other URLs show
            // the play icon.
            state.value.isPlaying && state.value.currentUrl == audioUrl -> {
                Icon(
                    imageVector = Icons.Default.Pause,
                    contentDescription = "Pause Audio",
                    tint = Color.White
                )
            }

            else -> {
                Icon(
                    imageVector = Icons.Default.VolumeUp,
                    contentDescription = "Play Audio",
                    tint = Color.White
                )
            }
        }
    }
}

/**
 * Same behaviour as AudioPlayButton, without the circular blue background.
 */
@Composable
fun GeneralAudioPlayButton(
    audioUrl: String?,
    modifier: Modifier = Modifier,
    manager: AudioPlayerManager = remember { AudioPlayerManager() }
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()

    // Collect audio player state
    val state = manager.rememberAudioPlayerState()

    DisposableEffect(Unit) {
        onDispose {
            manager.release()
        }
    }

    // Handle error logging
    LaunchedEffect(state.value.error) {
        state.value.error?.let { error ->
            Log.e("AudioPlayButton", error)
        }
    }

    IconButton(
        onClick = {
            audioUrl?.let {
                manager.playAudio(context, it, state, scope)
            }
        },
        enabled = audioUrl != null && !state.value.isLoading
    ) {
        when {
            state.value.isLoading -> {
                CircularProgressIndicator(
                    modifier = Modifier.size(20.dp),
                    color = Color.White,
                    strokeWidth = 2.dp
                )
            }

            state.value.isPlaying && state.value.currentUrl == audioUrl -> {
                Icon(
                    imageVector = Icons.Default.Pause,
                    contentDescription = "Pause Audio",
                    tint = Color.White
                )
            }

            else -> {
                Icon(
                    imageVector = Icons.Default.VolumeUp,
                    contentDescription = "Play Audio",
                    tint = Color.White
                )
            }
        }
    }
}
