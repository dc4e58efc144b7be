package com.galvedex.lusogahub.utils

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
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp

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

    // Runs once when the button enters composition. On leaving, it releases the manager even when
    // a caller passed one in, so a manager shared by several buttons is released as soon as any
    // one of them leaves.
    DisposableEffect(Unit) {
        onDispose {
            manager.release()
        }
    }

    // Handle error logging
    LaunchedEffect(state.value.error) {
        // Keyed on the error value, so a message is logged once until the error changes; a null
        // error logs nothing.
        state.value.error?.let { error ->
            Log.e("AudioPlayButton", error)
        }
    }

    // Disabled without a URL or while loading, so taps cannot start another load mid-load.
    IconButton(
        onClick = {
            audioUrl?.let {
                manager.playAudio(context, it, state, scope)
            }
        },
        enabled = audioUrl != null && !state.value.isLoading,
        modifier = modifier.background(Color(0xFF3B82F6), CircleShape)
    ) {
        // Loading is checked first, so the spinner replaces the pause icon during a load.
        when {
            state.value.isLoading -> {
                CircularProgressIndicator(
                    modifier = Modifier.size(20.dp),
                    color = Color.White,
                    strokeWidth = 2.dp
                )
            }

            // Pause shows only when this button's URL is playing; a shared manager playing another
            // URL leaves this button on the play icon.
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
 * Behaves like AudioPlayButton, but without the circular background.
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

    // Same release rule as AudioPlayButton.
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
