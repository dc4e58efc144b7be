/*
 * Exercises the Translator and Translation Service screens of MainActivity against the backend
 * replacement. Before the activity starts, a user is signed in and given 100 credits. The rule
 * launches MainActivity itself and runs on Dispatchers.Main, so coroutines resume on the main
 * looper, and backend results are awaited with waitForText. The test keeps the same User object
 * that createAccount adds to the backend. Reading or setting its credits therefore reads or
 * changes the balance the server works with.
 */
package com.galvedex.lusogahub

import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import kotlinx.coroutines.Dispatchers
import lusogahub.backend.User
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
class TranslationTest {
    /**
     * Assigned in the backend rule's setup before the activity starts.
     */
    private lateinit var user: User

    /**
     * Order 0 signs the user in before MainActivity launches, so the app starts signed in.
     */
    @get:Rule(order = 0)
    val backend = BackendRule { user = signIn().apply { credits = 100 } }

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>(Dispatchers.Main)

    /**
     * Scrolls the home list to the first card with the given text, opens it and waits for the
     * screen to settle.
     */
    private fun openFromHome(card: String) {
        compose.onAllNodesWithText(card).onFirst().performScrollTo().performClick()
        compose.waitForIdle()
    }

    /**
     * Replaces any text already in the field found by its label, then presses Translate. Callers
     * wait for the result themselves.
     */
    private fun translate(label: String, text: String) {
        compose.onNodeWithText(label).performTextReplacement(text)
        compose.onNodeWithText("Translate").performClick()
    }

    @Test
    fun translatesAWordBothWays() {
        openFromHome("Translator")
        translate("Enter English text", "water")
        compose.waitForText("amaadhi")

        // After the swap the input is labelled for Lusoga, so the second translation runs the
        // other way.
        compose.onNodeWithContentDescription("Swap languages").performClick()
        translate("Enter Lusoga text", "omwana")
        compose.waitForText("child")
    }

    @Test
    fun emptyTextIsRefusedAndUnknownWordsAreNamed() {
        openFromHome("Translator")
        compose.onNodeWithText("Translate").performClick()
        compose.waitForIdle()
        assertEquals("Please enter text to translate", ShadowToast.getTextOfLatestToast())

        // The known word is translated and the unknown word is kept as it is in the output and
        // named as not found.
        translate("Enter English text", "good xyzzy")
        compose.waitForText("kirungi xyzzy")
        compose.onNodeWithText("No translation found for: xyzzy").assertExists()
    }

    @Test
    fun newRequestIsListedAndPaidInCredits() {
        openFromHome("Translation Service")
        compose.waitForText("100 credits")
        compose.onNodeWithText("New Translation Request").performClick()
        compose.onNodeWithText("Text to translate").performTextInput("good morning friend")
        compose.onNodeWithText("Submit Request").performClick()

        // Three words cost 15 credits here, and two words cost 10 in the next test. The balance
        // drops from 100 to 85, both on screen and on the backend's user.
        compose.waitForText("15 credits")
        compose.onNodeWithText("good morning friend").assertExists()
        compose.onNodeWithText("85 credits").assertExists()
        assertEquals(85, user.credits)
    }

    @Test
    fun requestIsRefusedWhenCreditsAreShort() {
        // Setting credits on the shared User lowers the balance that the backend reports before
        // the screen opens.
        user.credits = 5
        openFromHome("Translation Service")
        compose.waitForText("5 credits")
        compose.onNodeWithText("New Translation Request").performClick()
        compose.onNodeWithText("Text to translate").performTextInput("good friend")
        compose.onNodeWithText("Submit Request").performClick()
        // The toast is posted to the main looper, which waitForIdle runs.
        compose.waitUntil(10_000) { compose.waitForIdle(); ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Not enough credits: this request costs 10 credits and you have 5.", ShadowToast.getTextOfLatestToast())
        // A refused request leaves the balance unchanged.
        assertEquals(5, user.credits)
    }

    @Test
    fun guestGetsTheLoginPrompt() {
        // The activity has already started signed in. Clearing the stored session before the
        // screen opens makes that screen treat the user as a guest.
        UserPreferences(appContext).clearUserData()
        openFromHome("Translation Service")
        compose.waitForText("To submit translation requests, please login or create an account.")
    }
}
