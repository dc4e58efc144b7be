/*
 * Drives MainActivity under Robolectric against the backend replacement that BackendRule starts
 * and resets before each test, checking the home greeting, the update prompt, sign-out, the
 * Settings links and the stand-alone activities. The compose rule is empty, so each test launches
 * the activity itself through ActivityScenario and the rule works on whatever activity is showing.
 * Anything the activity reads when it starts, such as the stored session or backend data, is
 * therefore set up before launch. Intents the app starts are recorded by Robolectric rather than
 * delivered, and nextStartedIntent reads them back one at a time. Backend content arrives off the
 * main thread, so waits go through waitForText.
 */
package com.galvedex.lusogahub

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import lusogahub.backend.Backend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import kotlinx.coroutines.test.StandardTestDispatcher
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class ShellTest {
    /**
     * Order 0 starts and resets the backend before the compose rule runs, so no test sees users,
     * tokens or sections left by another test.
     */
    @get:Rule(order = 0)
    val backend = BackendRule()

    // A coroutine a screen launches resumes on the UI thread after its request, as in the app.
    @get:Rule(order = 1)
    val compose = createEmptyComposeRule(StandardTestDispatcher())

    /**
     * This is a getter, so it looks up the application context of the running test each time. The
     * file name and keys must match the ones signIn writes.
     */
    private val prefs get() = appContext.getSharedPreferences("lusoga_hub_prefs", Context.MODE_PRIVATE)

    /**
     * Reads the shadow on the activity's thread and returns the oldest started intent not yet
     * read, or null if there is none. Each call consumes one intent, so reads must follow the
     * clicks in the same order.
     */
    private fun ActivityScenario<MainActivity>.nextStartedIntent(): Intent? {
        var intent: Intent? = null
        onActivity { intent = shadowOf(it).nextStartedActivity }
        return intent
    }

    /**
     * Needs exactly one node with the text and clicks it without scrolling. It then waits for idle
     * so that the intent the click starts is recorded before it is read.
     */
    private fun clickScrolled(text: String) {
        compose.onNodeWithText(text).performClick()
        compose.waitForIdle()
    }

    @Test
    fun homeGreetsGuestsThenTheSignedInUsersFirstName() {
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.waitForText("Mukagwa")
            // onFirst lets a label match several nodes; the check only needs one of them to exist.
            listOf("Learn", "Bible", "Translator", "Translation Service", "Clans", "Proverbs", "Home", "Culture", "Settings")
                .forEach { compose.onAllNodesWithText(it).onFirst().assertExists() }
            // Guests get the login prompt on the Learn tab; Back to Home returns to the dashboard.
            compose.onAllNodesWithText("Learn").onFirst().performClick()
            compose.waitForText("Login Required")
            compose.onNodeWithText("Back to Home").performClick()
            compose.waitForText("Mukagwa")
        }
        // Signed in: the name from api/profile replaces the stored one and is greeted by its first word.
        signIn(name = "Nakato Tester").name = "AISHA mukasa"
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.waitForText("Aisha")
            // The stored username is overwritten with the profile name exactly as the backend
            // gives it. Only the greeting changes the case.
            assertEquals("AISHA mukasa", prefs.getString("username", null))
        }
    }

    @Test
    fun newerReleaseShowsUpdatePromptThatOpensTheDownload() {
        // The installed versionCode is read so that the advertised release is one newer whatever
        // the build's version is.
        val installed = appContext.packageManager.getPackageInfo(appContext.packageName, 0).longVersionCode
        // Edits the backend's app section in place before launch, so the first fetch already
        // reports the newer release.
        Backend.section("app").asJsonObject.apply {
            addProperty("version_code", installed + 1)
            addProperty("version_name", "9.9")
        }
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            compose.waitForText("Update available")
            compose.onNodeWithText("Lusoga Hub 9.9 is available", substring = true).assertIsDisplayed()
            compose.onNodeWithText("Download").performClick()
            compose.waitForIdle()
            // Download must have started an intent; the !! fails the test if none was recorded.
            val intent = scenario.nextStartedIntent()!!
            assertEquals(Intent.ACTION_VIEW, intent.action)
            // The expected link is the base URL property with download/apk appended directly after
            // it.
            assertEquals("${System.getProperty(Backend.BASE_URL_PROPERTY)}download/apk", intent.dataString)
            // Pressing Download also closes the prompt.
            assertTrue(compose.onAllNodesWithText("Update available").fetchSemanticsNodes().isEmpty())
        }
    }

    @Test
    fun signOutEndsTheSessionOnServerAndDevice() {
        // signIn issues a backend token and stores it on the device before launch, so the app
        // starts signed in as Nakato.
        signIn()
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.waitForText("Nakato")
            compose.onNodeWithText("Settings").performClick()
            compose.waitForIdle()
            compose.onNodeWithText("Sign Out").performClick()
            compose.waitForText("Welcome Back")
            // Sign Out must revoke the token on the server, leaving the backend's token set empty,
            // and remove it from the stored preferences.
            assertTrue(Backend.tokens.isEmpty())
            assertNull(prefs.getString("user_token", null))
        }
        // A fresh launch greets a guest again, so nothing of the session is left on the device.
        ActivityScenario.launch(MainActivity::class.java).use { compose.waitForText("Mukagwa") }
    }

    @Test
    fun settingsLinksSendTheirIntents() {
        val base = System.getProperty(Backend.BASE_URL_PROPERTY)
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            compose.waitForText("Mukagwa")
            compose.onNodeWithText("Settings").performClick()
            compose.waitForIdle()
            clickScrolled("Share App")
            // Share App starts a chooser that wraps an ACTION_SEND intent whose text contains id=
            // followed by the package name.
            val chooser = scenario.nextStartedIntent()!!
            assertEquals(Intent.ACTION_CHOOSER, chooser.action)
            val share = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
            assertEquals(Intent.ACTION_SEND, share.action)
            assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.contains("id=${appContext.packageName}"))
            clickScrolled("Feedback")
            scenario.nextStartedIntent()!!.let {
                assertEquals(Intent.ACTION_SENDTO, it.action)
                assertTrue(it.dataString!!.startsWith("mailto:"))
            }
            clickScrolled("Terms of Service")
            // Both legal pages are the base URL property followed by their path.
            assertEquals("${base}terms-of-service", scenario.nextStartedIntent()!!.dataString)
            clickScrolled("Privacy Policy")
            assertEquals("${base}privacy-policy", scenario.nextStartedIntent()!!.dataString)
        }
    }

    @Test
    fun standAloneActivitiesStartTheirScreens() {
        // Pairs each activity class with its companion start function, which must start exactly
        // that class.
        val starts: List<Pair<Class<out Activity>, (Context) -> Unit>> = listOf(
            AlphabetActivity::class.java to AlphabetActivity::start,
            CountingActivity::class.java to CountingActivity::start,
            DaysMonthsActivity::class.java to DaysMonthsActivity::start,
            PhrasesActivity::class.java to PhrasesActivity::start,
            GrammarGuideActivity::class.java to GrammarGuideActivity::start,
            ProverbsActivity::class.java to ProverbsActivity::start,
            ClansActivity::class.java to ClansActivity::start,
            SignupActivity::class.java to SignupActivity::start
        )
        // A bare ComponentActivity serves as the Context to start from, so Robolectric records
        // each intent without opening it.
        val launcher = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        starts.forEach { (type, start) ->
            start(launcher)
            val intent = shadowOf(launcher).nextStartedActivity
            assertEquals(type.name, intent.component!!.className)
            // Builds the target activity from the captured intent and checks that the first child
            // of its content root is a ComposeView.
            val activity = Robolectric.buildActivity(type, intent).setup().get()
            val content = activity.findViewById<ViewGroup>(android.R.id.content)!!
            assertTrue(type.simpleName, content.getChildAt(0) is ComposeView)
        }
        // Ends by waiting for REGISTER on screen; SignupActivity is the last activity built.
        compose.waitForText("REGISTER")
    }
}
