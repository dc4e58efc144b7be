/*
 * Shows the common phrases as a flash-card deck. All deck, dialog and drag state lives in
 * remembered MutableState holders, which the screen passes to helper calls such as
 * loadPhrasesAndProgress, markPhraseViewedAndAdvance and resetPhrasesProgress, and then reads back
 * to draw. Loading is driven by a LaunchedEffect keyed on isLoading. Next, swipes and Start Over
 * run in the screen's coroutine scope, and their exceptions become toasts. The body picks one
 * state in a fixed order: spinner, error with Retry, finished deck, or the card with Next. An ad
 * dialog and a completion dialog can sit on top, and PhraseCard turns the card about its Y axis to
 * flip it.
 */
package com.galvedex.lusogahub

import android.widget.Toast
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ProvideTextStyle
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.galvedex.lusogahub.utils.NativeAdCard
import com.galvedex.lusogahub.utils.NativeAdViewModel
import com.google.android.gms.ads.nativead.NativeAd
import kotlinx.coroutines.launch

/**
 * Common phrases as a flash-card deck: tap to flip, swipe or tap Next to mark a phrase viewed and
 * move on. Viewed phrases are kept on the server; Start Over resets them.
 */
@Composable
fun PhrasesScreen() {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // The view model is built with the application context, because it is kept by the
    // ViewModelStoreOwner across recompositions and should not hold the Activity.
    val nativeAdViewModel: NativeAdViewModel = viewModel { NativeAdViewModel(context.applicationContext) }

    // These holders use remember, not rememberSaveable, so they survive recomposition but start
    // from these initial values whenever the screen enters composition again.
    val phrases = remember { mutableStateOf<List<Phrase>>(emptyList()) }
    val progress = remember { mutableStateOf(PhrasesProgress()) }
    val remainingPhrases = remember { mutableStateOf<List<Phrase>>(emptyList()) }
    val currentPhrase = remember { mutableStateOf<Phrase?>(null) }
    val showCompletionDialog = remember { mutableStateOf(false) }
    val error = remember { mutableStateOf<String?>(null) }
    val isLoading = remember { mutableStateOf(true) }
    val isFlipped = remember { mutableStateOf(false) }
    val phraseAdCounter = remember { mutableStateOf(0) }
    val hasActiveSubscription = remember { mutableStateOf(false) }
    val pendingAd = remember { mutableStateOf<NativeAd?>(null) }
    val showAdInterstitial = remember { mutableStateOf(false) }
    // offsetX and rotation are the card's drag translation and tilt, read by its graphicsLayer.
    // isBeingSwiped is handed to the drag callbacks.
    val offsetX = remember { mutableStateOf(0f) }
    val rotation = remember { mutableStateOf(0f) }
    val isBeingSwiped = remember { mutableStateOf(false) }
    // 100dp converted to pixels at the current density. For example, at density 2.75 this is
    // 275px. It is passed to onSwipeEnded for the end of a real drag.
    val swipeThreshold = with(LocalDensity.current) { 100.dp.toPx() }

    // Runs on entry and again when Retry sets isLoading.
    LaunchedEffect(isLoading.value) {
        // The subscription status is loaded before the phrases, in the same coroutine. When
        // isLoading turns false the effect restarts but does nothing.
        if (isLoading.value) {
            loadSubscriptionStatus(context, hasActiveSubscription)
            loadPhrasesAndProgress(
                context, phrases, progress, remainingPhrases, currentPhrase,
                showCompletionDialog, error, isLoading
            )
        }
    }

    // Saving a viewed phrase can fail; the deck then stays where it is and the reason is shown.
    fun advance(action: suspend () -> Unit) {
        // With no card on screen, Next and swipes are ignored and no coroutine is launched.
        if (currentPhrase.value == null) return
        // The job belongs to rememberCoroutineScope, so it is cancelled when the screen leaves
        // composition.
        scope.launch {
            try {
                action()
            } catch (e: Exception) {
                // The exception's own message is shown when it has one, with a generic text as the
                // fallback.
                Toast.makeText(context, e.message ?: "Could not save your progress", Toast.LENGTH_SHORT).show()
            }
        }
    }

    val onNext: () -> Unit = {
        advance {
            markPhraseViewedAndAdvance(
                context, currentPhrase, progress, isFlipped, nativeAdViewModel.ads, remainingPhrases,
                phraseAdCounter, hasActiveSubscription, pendingAd, showAdInterstitial, showCompletionDialog
            )
        }
    }
    // Only the exact string "right" takes advanceAfterViewing. "left", or any other direction,
    // takes advanceAfterViewingAlt.
    val onSwipe: (String) -> Unit = { direction ->
        advance {
            if (direction == "right") {
                advanceAfterViewing(
                    context, nativeAdViewModel.ads, progress, isFlipped, remainingPhrases, currentPhrase,
                    phraseAdCounter, hasActiveSubscription, pendingAd, showAdInterstitial, showCompletionDialog
                )
            } else {
                advanceAfterViewingAlt(
                    context, nativeAdViewModel.ads, progress, isFlipped, remainingPhrases, currentPhrase,
                    phraseAdCounter, hasActiveSubscription, pendingAd, showAdInterstitial, showCompletionDialog
                )
            }
        }
    }
    // The reset and the reload run in sequence in one coroutine. If the reset throws, the reload
    // is skipped and only the toast appears.
    val onStartOver: () -> Unit = {
        scope.launch {
            try {
                resetPhrasesProgress(
                    context, progress, phrases, remainingPhrases, currentPhrase, showCompletionDialog, isFlipped
                )
                // Progress in memory is empty now, so the refreshed deck holds every phrase.
                loadPhrases(context, phrases, progress, remainingPhrases, currentPhrase, error, isLoading)
            } catch (e: Exception) {
                Toast.makeText(context, e.message ?: "Could not reset your progress", Toast.LENGTH_SHORT).show()
            }
        }
    }

    Column(
        modifier = Modifier.fillMaxSize().padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        // weight(1f) gives the count all the width left after the title, and TextAlign.End pins it
        // to the right. For example, 3 of 40 reads "3 / 40 viewed".
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            ProvideTextStyle(MaterialTheme.typography.titleLarge) {
                CommonPhrasesTitle()
            }
            Text(
                "${progress.value.viewedPhrases.size} / ${phrases.value.size} viewed",
                style = MaterialTheme.typography.labelLarge,
                textAlign = TextAlign.End,
                modifier = Modifier.weight(1f)
            )
        }
        // This guard keeps the ratio from becoming 0f / 0, which is NaN, before any phrases
        // arrive. For example, 10 of 40 viewed gives 0.25.
        if (phrases.value.isNotEmpty()) {
            LinearProgressIndicator(
                progress = { progress.value.viewedPhrases.size.toFloat() / phrases.value.size },
                modifier = Modifier.fillMaxWidth()
            )
        }

        val phrase = currentPhrase.value
        // The order of the branches matters. Loading wins over an error, and an error wins over
        // the finished deck, so after Retry the spinner replaces the error message.
        when {
            isLoading.value -> Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                CircularProgressIndicator()
            }
            // Clearing the error and setting isLoading changes the LaunchedEffect key, which runs
            // the load again.
            error.value != null -> ErrorMessage(
                message = error.value!!,
                onRetry = {
                    error.value = null
                    isLoading.value = true
                }
            )
            // This branch is reached when loading is done, there is no error and currentPhrase is
            // null.
            phrase == null -> Column(
                modifier = Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text("You have viewed all the phrases.", textAlign = TextAlign.Center)
                Button(onClick = onStartOver, modifier = Modifier.padding(top = 12.dp)) {
                    Text("Start Over")
                }
            }
            else -> {
                // weight(1f, fill = false) lets the card shrink to fit the column without
                // stretching past its own 260dp height.
                PhraseCard(
                    phrase = phrase,
                    isFlipped = isFlipped.value,
                    modifier = Modifier
                        .weight(1f, fill = false)
                        .graphicsLayer {
                            // These values are read inside the layer block, so a drag redraws the
                            // card without recomposing it.
                            translationX = offsetX.value
                            rotationZ = rotation.value
                        }
                        .pointerInput(Unit) {
                            // pointerInput(Unit) sets up the detector once. The callbacks it
                            // captures only refer to remembered holders and the remembered scope,
                            // so they stay current. onDragCancel passes an empty action in place
                            // of onSwipe, so a cancelled drag cannot move the deck on.
                            detectDragGestures(
                                onDragStart = onSwipeStarted(isBeingSwiped),
                                onDragEnd = onSwipeEnded(swipeThreshold, onSwipe, offsetX, rotation, isBeingSwiped),
                                onDragCancel = onSwipeEnded(swipeThreshold, {}, offsetX, rotation, isBeingSwiped),
                                onDrag = onSwipeDrag(offsetX, rotation)
                            )
                        },
                    onClick = { isFlipped.value = !isFlipped.value }
                )
                Text(
                    "Tap the card to see its meaning. Swipe it or tap Next when you know it.",
                    style = MaterialTheme.typography.bodySmall,
                    textAlign = TextAlign.Center,
                    modifier = Modifier.fillMaxWidth()
                )
                Button(onClick = onNext, modifier = Modifier.fillMaxWidth()) {
                    Text("Next")
                }
            }
        }
    }

    // The dialog needs both the flag and a pendingAd. If the flag is set with no ad, nothing is
    // drawn and the flag stays set. Continue and an outside tap both go through
    // DismissAdDialogAction.
    if (showAdInterstitial.value) {
        pendingAd.value?.let { ad ->
            AlertDialog(
                onDismissRequest = DismissAdDialogAction(showAdInterstitial),
                confirmButton = {
                    TextButton(onClick = DismissAdDialogAction(showAdInterstitial)) { Text("Continue") }
                },
                text = { NativeAdCard(nativeAd = ad) }
            )
        }
    }

    // Close only hides the dialog and leaves the deck as it is. Start Over runs the same reset and
    // reload as the finished-deck button.
    if (showCompletionDialog.value) {
        AlertDialog(
            onDismissRequest = { showCompletionDialog.value = false },
            title = { Text("Well done!") },
            text = { Text("You have viewed all ${phrases.value.size} common phrases.") },
            confirmButton = {
                TextButton(onClick = onStartOver) { Text("Start Over") }
            },
            dismissButton = {
                TextButton(onClick = { showCompletionDialog.value = false }) { Text("Close") }
            }
        )
    }
}

/**
 * The flash card: Lusoga on the front, English on the back; it turns over when flipped.
 */
@Composable
private fun PhraseCard(phrase: Phrase, isFlipped: Boolean, modifier: Modifier, onClick: () -> Unit) {
    // Animates between 0 and 180 degrees whenever isFlipped changes. A tap in mid-turn heads back
    // from the current angle.
    val angle by animateFloatAsState(if (isFlipped) 180f else 0f, label = "phraseFlip")
    Card(
        modifier = modifier
            .fillMaxWidth()
            .height(260.dp)
            .graphicsLayer {
                rotationY = angle
                // The camera distance is scaled by density so the perspective looks alike on all
                // screens. For example, density 3 gives 36.
                cameraDistance = 12f * density
            }
            .clickable(onClick = onClick),
        colors = CardDefaults.cardColors(
            containerColor = if (angle <= 90f) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.secondary
        )
    ) {
        // The faces swap at 90 degrees, when the card is edge-on, so the swap itself cannot be
        // seen.
        if (angle <= 90f) {
            Box(Modifier.fillMaxSize().padding(24.dp), contentAlignment = Alignment.Center) {
                Text(
                    phrase.lusoga,
                    style = MaterialTheme.typography.headlineSmall,
                    fontWeight = FontWeight.Bold,
                    color = MaterialTheme.colorScheme.onPrimary,
                    textAlign = TextAlign.Center
                )
            }
        } else {
            // The English face gets its own layer, flipRotation, applied on top of the card's
            // rotationY.
            Box(
                Modifier.fillMaxSize().graphicsLayer(flipRotation).padding(24.dp),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    phrase.english,
                    style = MaterialTheme.typography.headlineSmall,
                    color = MaterialTheme.colorScheme.onSecondary,
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}
