/*
 * Records the current phrase as viewed in PhrasesRepository and in the in-memory progress, clears
 * the flip, then passes queue, ad and dialog state to advanceToNextPhrase.
 */
package com.galvedex.lusogahub

import android.content.Context
import androidx.compose.runtime.MutableState
import com.google.android.gms.ads.nativead.NativeAd

suspend fun advanceAfterViewing(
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
    // Needs currentPhrase non-null; otherwise the !! throws before anything is stored.
    PhrasesRepository.markPhraseViewed(context, currentPhrase.value!!.id)
    // Assigning a new copy lets observers of progress see it; totalSwiped rises by one each call.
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
