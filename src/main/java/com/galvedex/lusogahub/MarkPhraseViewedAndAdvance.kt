/*
 * Records the shown phrase as viewed, both through the repository and in the in-memory progress,
 * then unflips the card and hands the deck, ad counter and dialog state to advanceToNextPhrase.
 */
package com.galvedex.lusogahub

import android.content.Context

import androidx.compose.runtime.MutableState

import com.google.android.gms.ads.nativead.NativeAd

internal suspend fun markPhraseViewedAndAdvance(
    context: Context,
    currentPhrase: MutableState<Phrase?>,
    progress: MutableState<PhrasesProgress>,
    isFlipped: MutableState<Boolean>,
    ads: List<NativeAd>,
    remainingPhrases: MutableState<List<Phrase>>,
    phraseAdCounter: MutableState<Int>,
    hasActiveSubscription: MutableState<Boolean>,
    pendingAd: MutableState<NativeAd?>,
    showAdInterstitial: MutableState<Boolean>,
    showCompletionDialog: MutableState<Boolean>
) {
    // Requires a non-null current phrase; with null the !! throws before any state changes.
    PhrasesRepository.markPhraseViewed(context, currentPhrase.value!!.id)
    progress.value = progress.value.copy(
        viewedPhrases = progress.value.viewedPhrases + currentPhrase.value!!.id,
        currentIndex = progress.value.currentIndex + 1,
        totalSwiped = progress.value.totalSwiped + 1
    )
    // Reset before advancing so the next phrase does not open flipped.
    isFlipped.value = false
    advanceToNextPhrase(
        ads,
        remainingPhrases,
        currentPhrase,
        phraseAdCounter,
        hasActiveSubscription,
        pendingAd,
        showAdInterstitial,
        showCompletionDialog
    )
}
