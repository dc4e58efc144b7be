/*
 * Marks the current phrase viewed in storage and in progress state, resets the flip, then calls
 * advanceToNextPhrase with the queue, ad and dialog states.
 */
package com.galvedex.lusogahub

import android.content.Context
import androidx.compose.runtime.MutableState
import com.google.android.gms.ads.nativead.NativeAd

suspend fun advanceAfterViewingAlt(
    context: Context,
    nativeAds: List<NativeAd>,
    progress: MutableState<PhrasesProgress>,
    isFlipped: MutableState<Boolean>,
    remainingPhrases: MutableState<List<Phrase>>,
    currentPhrase: MutableState<Phrase?>,
    phraseAdCounter: MutableState<Int>,
    hasActiveSubscription: MutableState<Boolean>,
    pendingAd: MutableState<NativeAd?>,
    showAdInterstitial: MutableState<Boolean>,
    showCompletionDialog: MutableState<Boolean>
) {
    // currentPhrase must be non-null here; the !! throws otherwise, before the repository is
    // touched.
    PhrasesRepository.markPhraseViewed(context, currentPhrase.value!!.id)
    // viewedPhrases gains the id and totalSwiped grows by one, so 4 becomes 5.
    progress.value = progress.value.copy(
        viewedPhrases = progress.value.viewedPhrases + currentPhrase.value!!.id,
        totalSwiped = progress.value.totalSwiped + 1
    )
    isFlipped.value = false
    advanceToNextPhrase(
        nativeAds,
        remainingPhrases,
        currentPhrase,
        phraseAdCounter,
        hasActiveSubscription,
        pendingAd,
        showAdInterstitial,
        showCompletionDialog
    )
}
