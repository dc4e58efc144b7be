/*
 * Tests the Common Phrases deck and the interactive dialogues, first through the UI and then by
 * calling the screens' state functions and handlers with plain MutableState values. Deck gathers
 * the states that advanceAfterViewing updates, so one next call models viewing one phrase; ads,
 * completion and saved progress are checked along the way. The dialogue test feeds a restart, a
 * saved result, a stats reload, an unknown dialogue and an expired session through
 * DialoguesResultHandler and DialogueLinesResultHandler. It then checks the state each one leaves
 * behind.
 */
package com.galvedex.lusogahub

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import com.google.android.gms.ads.nativead.NativeAd
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import lusogahub.backend.Backend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
class PhrasesDialoguesTest {
    @get:Rule(order = 0)
    val backend = BackendRule { signIn() }

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>(Dispatchers.Main)

    private fun openLearnModule(title: String) {
        compose.onAllNodesWithText("Learn").onFirst().performClick()
        scrollToAndClick(title)
    }

    /** Scrolls the list on screen to [text] once it has arrived from the backend. */
    private fun scrollTo(text: String) = compose.waitUntil(10_000) {
        // Retries for up to 10 s until the item has loaded and the scroll succeeds.
        runCatching { compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText(text)) }.isSuccess
    }

    private fun scrollToAndClick(text: String) {
        scrollTo(text)
        compose.onAllNodesWithText(text).onFirst().performClick()
    }

    /**
     * This has no waitForIdle, so each caller waits on the text of the next screen.
     */
    private fun back() = compose.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() }

    @Test
    fun commonPhrasesDeckFlipsSwipesAndKeepsViewedPhrases() {
        openLearnModule("Common Phrases")
        compose.waitForText("Wasuze otya?")
        // Tapping the card flips it to its English meaning.
        compose.onNodeWithText("Wasuze otya?").performClick()
        compose.waitForText("Good morning (How did you sleep?)")
        compose.onNodeWithText("Next").performClick()
        compose.waitForText("Osiibye otya?")
        // A 400 px left swipe from the card's centre moves on like Next, so 2 of the 10 phrases
        // are now viewed.
        compose.onNodeWithText("Osiibye otya?").performTouchInput { swipeLeft(startX = centerX, endX = centerX - 400f) }
        compose.waitForText("Ndi bulungi")
        compose.waitForText("2 / 10 viewed")

        // Opened again, the deck goes on after the phrases already viewed.
        back()
        openLearnModule("Common Phrases")
        // Reopened, the deck resumes at the third phrase with the viewed count loaded back.
        compose.waitForText("Ndi bulungi")
        compose.waitForText("2 / 10 viewed")
    }

    @Test
    fun dialoguePracticeCompletesAndShowsInStats() {
        openLearnModule("Interactive Dialogues")
        scrollToAndClick("Greetings")
        scrollToAndClick("Morning Greeting")
        compose.waitForText("Start Dialogue")
        compose.onNodeWithText("Start Dialogue").performClick()
        compose.waitForText("Wasuze otya, Ssebo?")
        compose.onNodeWithText("You say").assertExists()
        // Three Nexts step through to the closing line, after which Complete ends the dialogue.
        repeat(3) { scrollToAndClick("Next") }
        compose.waitForText("Kale, tulabagane.")
        scrollToAndClick("Complete")
        compose.waitForText("Dialogue Complete!")
        compose.waitForText("Score: 100%", substring = true)
        // The save is not awaited by the screen, and Done reloads the list: wait until the server has it.
        compose.waitUntil(10_000) {
            // Polls category 1 until the server reports its first dialogue as completed.
            runBlocking { (DialoguesRepository.getDialogues(appContext, 1) as ApiResult.Success).data.first().isCompleted }
        }
        compose.onNodeWithText("Done").performClick()
        // The list reloaded after Done shows the saved score with one attempt.
        scrollTo("Score: 100% · Attempts: 1")
        back()
        compose.waitForText("100%")
        // The category now counts this dialogue as completed.
        scrollTo("1 of 2 completed")
    }

    /** The phrases screen's state, loaded from the backend. */
    private class Deck(val phrases: List<Phrase>, subscribed: Boolean = false) {
        /**
         * Each value is a MutableState that advanceAfterViewing reads and writes in place; current
         * starts at the first phrase, or null for an empty list.
         */
        val progress = mutableStateOf(PhrasesProgress())
        val remaining = mutableStateOf(phrases)
        val current = mutableStateOf(phrases.firstOrNull())
        val completion = mutableStateOf(false)
        val flipped = mutableStateOf(false)
        val adCounter = mutableStateOf(0)
        val subscribed = mutableStateOf(subscribed)
        val pendingAd = mutableStateOf<NativeAd?>(null)
        val showAd = mutableStateOf(false)

        /**
         * Passes the states in the order advanceAfterViewing takes them, so each call marks the
         * current phrase viewed and moves on.
         */
        suspend fun next(context: Context, ads: List<NativeAd>) = advanceAfterViewing(
            context, ads, progress, flipped, remaining, current, adCounter, subscribed, pendingAd, showAd, completion
        )
    }

    @Test
    fun phraseDeckRules() = runBlocking {
        val ad = NativeAd("Ad", null, null)
        val phrases = PhrasesRepository.getPhrases(appContext).data
        val deck = Deck(phrases)
        // A native ad between every five phrases without a subscription.
        repeat(4) { deck.next(appContext, listOf(ad)) }
        assertFalse(deck.showAd.value)
        deck.next(appContext, listOf(ad))
        assertTrue(deck.showAd.value)
        assertEquals(ad, deck.pendingAd.value)
        repeat(4) { deck.next(appContext, listOf(ad)) }
        assertFalse(deck.completion.value)
        // After the last phrase: the completion dialog, no phrase.
        deck.next(appContext, listOf(ad))
        assertTrue(deck.completion.value)
        assertNull(deck.current.value)
        assertEquals(phrases.map { it.id }.toSet(), PhrasesRepository.getUserProgress(appContext))

        // Reset starts over on the server too.
        resetPhrasesProgress(appContext, deck.progress, mutableStateOf(phrases), deck.remaining, deck.current, deck.completion, deck.flipped)
        assertEquals(emptySet<Int>(), PhrasesRepository.getUserProgress(appContext))
        assertEquals(phrases.first(), deck.current.value)

        // Subscribers get no ads.
        val subscriber = Deck(phrases, subscribed = true)
        // With subscribed true, the five calls that would otherwise bring an ad leave showAd
        // false.
        repeat(5) { subscriber.next(appContext, listOf(ad)) }
        assertFalse(subscriber.showAd.value)
    }

    @Test
    fun dialogueProgressRestartAndErrors() = runBlocking {
        val categories = mutableStateOf<List<DialogueCategory>>(emptyList())
        val stats = mutableStateOf(Triple(0, 0, 0))
        val loading = mutableStateOf(true)
        val error: MutableState<String?> = mutableStateOf(null)
        val handler = DialoguesResultHandler(categories, stats, loading, error)

        // A restart counts an attempt; the saved progress shows in the dialogue and the stats.
        val attempts = mutableStateOf(1)
        // One call of the restart action raises attempts from 1 to 2.
        DialogueRestartAction(mutableStateOf(true), mutableStateOf(3), mutableStateOf(true), attempts, mutableStateOf(5L))()
        assertEquals(2, attempts.value)
        val saved = DialoguesRepository.saveProgress(appContext, DialogueProgress(3, true, 100, attempts.value), 120)
        assertEquals(ApiResult.Success(true), saved)
        val dialogue = (DialoguesRepository.getDialogues(appContext, 2) as ApiResult.Success).data.single()
        // Category 2's single dialogue now reads as completed, with score 100 and 2 attempts.
        assertEquals(listOf(true, 100, 2), listOf(dialogue.isCompleted, dialogue.score, dialogue.attempts))
        handler(DialoguesRepository.getCategoriesWithStats(appContext))
        assertEquals(Triple(1, 100, 2), stats.value)
        // Of three categories, only the second counts a completed dialogue, and the stats become
        // (1, 100, 2).
        assertEquals(listOf(0, 1, 0), categories.value.map { it.completedCount })
        assertFalse(loading.value)

        // An unknown dialogue keeps the lines already shown and ends loading.
        val lines = mutableStateOf(listOf(DialogueLine(1, 1, "A", "Kale", "Okay", 1)))
        val linesLoading = mutableStateOf(true)
        // Dialogue 99 does not exist, so the handler keeps the line already shown and clears
        // loading.
        DialogueLinesResultHandler(lines, linesLoading)(DialoguesRepository.getDialogueLines(appContext, 99))
        assertEquals("Kale", lines.value.single().lusogaText)
        assertFalse(linesLoading.value)

        // An ended session shows the server's message.
        Backend.tokens.clear()
        loading.value = true
        handler(DialoguesRepository.getCategoriesWithStats(appContext))
        assertEquals("Session expired. Please log in again.", error.value)
        assertFalse(loading.value)
    }
}
