/*
 * Resets progress to its defaults and puts the full proverb list back as the remaining list,
 * starting again from its first item.
 */
package com.galvedex.lusogahub

import android.content.SharedPreferences
import android.util.Log

import androidx.compose.runtime.MutableState

import com.galvedex.lusogahub.common.AppConfig
import com.galvedex.lusogahub.models.Proverb
import com.galvedex.lusogahub.models.ProverbsProgress

internal fun restartProverbs(
    sharedPrefs: SharedPreferences,
    progress: MutableState<ProverbsProgress>,
    showCompletionDialog: MutableState<Boolean>,
    isFlipped: MutableState<Boolean>,
    proverbs: MutableState<List<Proverb>>,
    remainingProverbs: MutableState<List<Proverb>>,
    currentProverb: MutableState<Proverb?>
) {
    // clear() removes every key in this preferences file, not only saved progress, and apply()
    // writes the change in the background.
    sharedPrefs.edit().clear().apply()

    progress.value = ProverbsProgress()
    showCompletionDialog.value = false
    isFlipped.value = false
    remainingProverbs.value = proverbs.value
    // With an empty proverb list there is no current proverb after the restart.
    currentProverb.value = remainingProverbs.value.firstOrNull()

    if (AppConfig.LOGGING_ENABLED) {
        Log.d("ProverbsScreen", "Restarted: ${remainingProverbs.value.size} proverbs available")
    }
}
