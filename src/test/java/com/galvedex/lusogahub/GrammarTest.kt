/*
 * Checks the Grammar Guide as a signed-in user: moving between sections, the practice quiz's right
 * and wrong answers with their explanations, the score and studied-section counts shown
 * afterwards, and whether tapped words are spoken. Each test reaches the guide through
 * openGrammarGuide. click scrolls to its target first for the guide's content, while tap clicks in
 * place inside the quiz dialog. Speech is observed through Robolectric's TextToSpeech shadow.
 */
package com.galvedex.lusogahub

import android.speech.tts.TextToSpeech
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowTextToSpeech

@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
class GrammarTest {
    @get:Rule(order = 0)
    val backend = BackendRule { signIn() }

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>(Dispatchers.Main)

    /** Learn tab -> Grammar Guide card, as a signed-in user goes. */
    private fun openGrammarGuide() {
        compose.onAllNodesWithText("Learn").onFirst().performClick()
        // The Learn tab has to finish composing before its scrollable list can be searched for the
        // card.
        compose.waitForIdle()
        compose.onAllNodes(hasScrollToNodeAction()).onFirst().performScrollToNode(hasText("Grammar Guide"))
        compose.onNodeWithText("Grammar Guide").performClick()
        // This heading shows the guide has opened on its first section.
        compose.waitForText("📚 Language Basics")
    }

    private fun click(text: String) {
        // onFirst takes the first match when a label appears more than once, and waitForIdle lets
        // the new section compose before the next step.
        compose.onAllNodesWithText(text).onFirst().performScrollTo().performClick()
        compose.waitForIdle()
    }

    /** The quiz dialog does not scroll. */
    private fun tap(text: String) {
        compose.onNodeWithText(text).performClick()
        compose.waitForIdle()
    }

    @Test
    fun grammarGuideSwitchesSectionsAndExplainsQuizAnswers() {
        openGrammarGuide()
        compose.onNodeWithText("Word order").assertExists()
        click("👤 Pronouns")
        compose.waitForText("Nze")
        compose.onNodeWithText("we / us").assertExists()
        click("⚡ Verbs & Tenses")
        compose.waitForText("okulya – to eat")
        click("🎯 Practice")
        click("Start Practice Quiz")
        compose.waitForText("Question 1 of 6")
        tap("ndirya")
        tap("Check Answer")
        compose.onNodeWithText("Correct!").assertExists()
        compose.onNodeWithText("The future marker ndi- goes before the root -rya: ndirya.").assertExists()
        tap("Close")
        // One question was answered, and it was right, which gives "1 of 1".
        compose.onNodeWithText("Quiz score: 1 of 1").assertExists()
        // The four sections visited here give 4 of 8: the one shown on opening, Pronouns, Verbs &
        // Tenses and Practice.
        compose.onNodeWithText("Sections studied: 4 of 8").assertExists()
    }

    @Test
    fun wrongAnswerShowsTheRightOneAndCountsNoPoint() {
        openGrammarGuide()
        click("🎯 Practice")
        click("Start Practice Quiz")
        compose.waitForText("Question 1 of 6")
        // Check Answer stays disabled until an option is chosen.
        compose.onNodeWithText("Check Answer").assertIsNotEnabled()
        tap("nalidde")
        tap("Check Answer")
        compose.onNodeWithText("Not quite. The answer is: ndirya").assertExists()
        compose.onNodeWithText("The future marker ndi- goes before the root -rya: ndirya.").assertExists()
        // The next question starts unanswered.
        tap("Next Question")
        compose.onNodeWithText("Question 2 of 6").assertExists()
        compose.onNodeWithText("Check Answer").assertIsNotEnabled()
        tap("Close")
        // The wrong answer adds no point, so one answered question scores 0.
        compose.onNodeWithText("Quiz score: 0 of 1").assertExists()
    }

    @Test
    fun soundToggleDecidesWhetherATapIsSpoken() {
        openGrammarGuide()
        click("👤 Pronouns")
        compose.waitForText("Nze")
        click("Nze")
        // The engine speaks the first tap once it has started.
        val tts = ShadowTextToSpeech.getLastTextToSpeechInstance()
        val shadow = Shadow.extract<ShadowTextToSpeech>(tts)
        // Firing the init listener with SUCCESS reports the engine as started, after which the
        // first tap is spoken.
        shadow.onInitListener.onInit(TextToSpeech.SUCCESS)
        assertEquals("Nze", shadow.lastSpokenText)
        click("Iwe")
        assertEquals("Iwe", shadow.lastSpokenText)

        compose.onNodeWithContentDescription("Turn sound off").performClick()
        compose.waitForIdle()
        // Turning sound off also removes the hint.
        compose.onNodeWithText("Tap a word to hear it").assertDoesNotExist()
        click("Ife")
        // Ife is not added, so only the two taps made with sound on were spoken.
        assertEquals(listOf("Nze", "Iwe"), shadow.spokenTextList)
    }
}
