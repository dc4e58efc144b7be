/*
 * Immutable playback snapshot that the buttons read; updates replace it through copy().
 */
package com.galvedex.lusogahub.utils

data class AudioPlayerState(
    val isPlaying: Boolean = false,
    val isLoading: Boolean = false,
    val error: String? = null,
    val currentUrl: String? = null
)
