package com.galvedex.lusogahub

import androidx.compose.runtime.MutableState
import com.google.android.gms.ads.nativead.NativeAd

/** A native ad comes up after every this many phrases for users without a subscription. */
internal const val PHRASES_BETWEEN_ADS = 5

/**
 * Shows the phrase after the current one in remainingPhrases, or the completion dialog after the
 * last. Users without a subscription get a native ad in between every few phrases.
 */
internal fun advanceToNextPhrase(
    ads: List<NativeAd>,
    remainingPhrases: MutableState<List<Phrase>>,
    currentPhrase: MutableState<Phrase?>,
    phraseAdCounter: MutableState<Int>,
    hasActiveSubscription: MutableState<Boolean>,
    pendingAd: MutableState<NativeAd?>,
    showAdInterstitial: MutableState<Boolean>,
    showCompletionDialog: MutableState<Boolean>
) {
    val nextIndex = remainingPhrases.value.indexOf(currentPhrase.value) + 1
    if (nextIndex < remainingPhrases.value.size) {
        currentPhrase.value = remainingPhrases.value[nextIndex]
        phraseAdCounter.value = phraseAdCounter.value + 1
        if (!hasActiveSubscription.value && ads.isNotEmpty() && phraseAdCounter.value % PHRASES_BETWEEN_ADS == 0) {
            pendingAd.value = ads[(phraseAdCounter.value / PHRASES_BETWEEN_ADS - 1) % ads.size]
            showAdInterstitial.value = true
        }
    } else {
        currentPhrase.value = null
        showCompletionDialog.value = true
    }
}
