/*
 * Drives the Learn section as a signed-in user and checks it against the backend's lesson data. It
 * covers Continue Learning following the last lesson opened, the alphabet, counting and
 * days-and-months lessons with their quizzes, ads by subscription state, and the premium row. The
 * signed-in User is kept so tests can read LessonsApi records by its id and change its
 * subscription directly. Helpers open modules by scrolling the Learn list and press back through
 * the activity's dispatcher. Where a delayed action or a toast has to run, the tests idle
 * Robolectric's main looper.
 */
package com.galvedex.lusogahub

import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import java.time.LocalDate
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import lusogahub.backend.Backend
import lusogahub.backend.LessonsApi
import lusogahub.backend.User
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
class LessonsTest {
    /**
     * Assigned in the backend rule's block, which runs before each test body.
     */
    private lateinit var user: User

    @get:Rule(order = 0)
    val backend = BackendRule { user = signIn() }

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>(Dispatchers.Main)

    private fun shown(text: String, substring: Boolean = false) =
        compose.onAllNodesWithText(text, substring = substring).fetchSemanticsNodes().isNotEmpty()

    /** Scrolls the screen's lazy list or grid until [text] is composed, waiting while content arrives. */
    private fun scrollTo(text: String, substring: Boolean = false) = compose.waitUntil(10_000) {
        // With substring true, a partial text match is enough; runCatching turns a failed scroll
        // into a retry for up to 10 s.
        runCatching { compose.onNode(hasScrollToIndexAction()).performScrollToNode(hasText(text, substring)) }.isSuccess
    }

    private fun tap(text: String) {
        // Not every target sits in a scrollable container, and performScrollTo throws there, so
        // its failure is ignored and the click still happens.
        compose.onAllNodesWithText(text).onFirst().apply { runCatching { performScrollTo() } }.performClick()
        compose.waitForIdle()
    }

    private fun openLearn() {
        tap("Learn")
        compose.waitForText("Continue Learning")
    }

    private fun openModule(title: String) {
        openLearn()
        scrollTo(title)
        tap(title)
    }

    private fun back() {
        // The back press has to run on the UI thread, and waitForIdle lets the previous screen
        // recompose.
        compose.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() }
        compose.waitForIdle()
    }

    private fun subscribe() {
        // Sets both the plan and an expiry 30 days ahead on the backend user, so later loads see a
        // subscribed account.
        user.subscriptionPlanId = "monthly"
        user.subscriptionExpiresAt = LocalDate.now().plusDays(30)
    }

    @Test
    fun continueLearningOpensTheLessonLastOpened() {
        openModule("Counting")
        compose.waitForText("1")
        // Opening the module has recorded it on the backend as this user's latest lesson.
        assertEquals("counting", LessonsApi.latestLessons[user.id])
        back()
        openLearn()
        tap("Continue Learning")
        compose.waitForText("Counting (Nhuguta)")
        compose.waitForText("1")
    }

    @Test
    fun continueLearningReturnsToGrammarGuideAndDialogues() {
        openModule("Grammar Guide")
        // Here the record arrives asynchronously, so the test waits for it before leaving the
        // screen.
        compose.waitUntil(10_000) { LessonsApi.latestLessons[user.id] == "grammar" }
        back()
        openLearn()
        tap("Continue Learning")
        compose.waitForText("📚 Language Basics")
        back()
        openModule("Interactive Dialogues")
        compose.waitUntil(10_000) { LessonsApi.latestLessons[user.id] == "dialogues" }
        back()
        openLearn()
        tap("Continue Learning")
        compose.waitForText("Practice Time")
    }

    @Test
    fun alphabetShowsTheBackendLettersAndAQuizAnswerScores() {
        openModule("Alphabet")
        compose.waitForText("A")
        // The backend supplies 25 letters; tapping A shows its sound and counts it as learned.
        assertTrue(shown("Learned 0/25", substring = true))
        tap("A")
        compose.waitForText("a as in 'father'")
        assertTrue(shown("Learned 1/25", substring = true))
        // Scrolling to Ŋ confirms that letters beyond the first screen are composed.
        scrollTo("Ŋ")

        tap("Quiz")
        compose.waitForText("Which letter sounds like: a as in 'father'?")
        tap("A")
        compose.waitForText("Correct!")
        assertTrue(shown("Score: 1"))
        // Once answered, the other options no longer count.
        val letters = Backend.section("lessons").asJsonObject.getAsJsonArray("alphabet").map { it.asJsonObject.get("upper").asString }
        // Any other letter still on screen serves as a second answer, and it must leave the score
        // at 1.
        tap(letters.first { it != "A" && shown(it) })
        assertTrue(shown("Score: 1"))
    }

    @Test
    fun countingShowsTheBackendNumbersAndPracticeCardsTurnBack() {
        openModule("Counting")
        compose.waitForText("1")
        tap("Practice")
        compose.waitForText("ndala")
        tap("ndala")
        compose.waitForText("one")
        assertFalse(shown("ndala"))
        // The card turns back on the main thread once the app's clock has run 3 s.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        compose.waitUntil(1_000) { shown("ndala") && !shown("one") }
    }

    @Test
    fun daysAndMonthsQuizAttemptIsSavedAndRestartClearsTheScore() {
        openModule("Days & Months")
        compose.waitForText("Olwokubanza")
        tap("Months")
        compose.waitForText("Janwali")
        tap("Quiz")
        val lessons = Backend.section("lessons").asJsonObject
        // The quiz covers the days and then the months, so their Lusoga words in that order are
        // the right answers and their count is the number of questions.
        val answers = (lessons.getAsJsonArray("days") + lessons.getAsJsonArray("months")).map { it.asJsonObject.get("lusoga").asString }
        answers.forEachIndexed { i, answer ->
            compose.waitForText("Question ${i + 1} of ${answers.size}")
            // The first question gets another visible option, so with n questions the final score
            // reads n-1/n.
            tap(if (i == 0) answers.first { it != answer && shown(it) } else answer)
            tap(if (i + 1 < answers.size) "Next" else "Finish")
        }
        compose.waitForText("Score: ${answers.size - 1}/${answers.size}")
        compose.waitUntil(5_000) { !LessonsApi.quizAttempts[user.id].isNullOrEmpty() }
        // The save's response is closed, so its connection goes back to the pool.
        val client = DaysMonthsRepository::class.java.getDeclaredField("client").apply { isAccessible = true }.get(DaysMonthsRepository) as OkHttpClient
        // When every pooled connection is idle, no response body is left open.
        compose.waitUntil(5_000) { client.connectionPool.idleConnectionCount() == client.connectionPool.connectionCount() }
        val attempt = LessonsApi.quizAttempts.getValue(user.id).single()
        assertEquals(answers.size, attempt.totalQuestions)
        assertEquals(answers.size - 1, attempt.correctAnswers)
        // The lesson opened at the start of this test is recorded as the latest.
        assertEquals("days_months", LessonsApi.latestLessons[user.id])

        tap("Restart Quiz")
        compose.waitForText("Question 1 of ${answers.size}")
        // Restarting returns to question 1 with the score at 0.
        assertTrue(shown("Score: 0"))
    }

    @Test
    fun lettersHaveAdsBetweenThemOnlyWithoutASubscription() {
        openModule("Alphabet")
        compose.waitForText("A")
        scrollTo("Sample ad", substring = true)

        back()
        subscribe()
        openModule("Alphabet")
        compose.waitForText("A")
        scrollTo("Z")
        compose.waitForIdle()
        // After subscribing, scrolling to the last letter Z passes every position, and no ad text
        // has been composed.
        assertFalse(shown("Sample ad", substring = true))
    }

    @Test
    fun premiumRowOpensSubscriptionsAndFollowsTheSubscription() {
        openLearn()
        tap("Get Premium Access")
        compose.waitForText("Weekly Plan")
        subscribe()
        back()
        // Back on Learn, the row now offers management, and the premium prompt is gone.
        compose.waitForText("Manage Subscription")
        assertFalse(shown("Get Premium Access"))
    }

    @Test
    fun continueLearningReportsAFailedReadThenStartsWithTheAlphabetAndFollowsDaysAndMonths() {
        openLearn()
        val session = Backend.tokens.entries.single().toPair()
        // Keeps the only session token, then removes it so the latest-lesson read fails.
        Backend.tokens.clear()
        tap("Continue Learning")
        // The toast is posted to the main looper, which waitUntil alone does not run.
        compose.waitUntil(5_000) {
            ShadowLooper.idleMainLooper()
            ShadowToast.getTextOfLatestToast() == "Could not load your latest lesson. Please try again."
        }
        // The failed read only shows a toast, and the Learn screen stays in place.
        assertTrue(shown("Continue Learning"))
        // With the token restored, the next read succeeds and Continue Learning opens the
        // alphabet.
        Backend.tokens += session

        tap("Continue Learning")
        compose.waitForText("Lusoga Alphabet (Nhukuta)")
        back()
        openModule("Days & Months")
        compose.waitForText("Olwokubanza")
        back()
        openLearn()
        tap("Continue Learning")
        compose.waitForText("Olwokubanza")
    }

    @Test
    fun countingCardsMarkLearnedNumbersAndTheQuizScores() {
        openModule("Counting")
        compose.waitForText("1")
        tap("1")
        compose.waitForText("ndala")
        // The backend has 12 numbers; tapping 1 shows its word ndala and counts it learned.
        assertTrue(shown("Learned 1/12", substring = true))

        tap("Quiz")
        compose.waitForText("Question 1 of 12", substring = true)
        tap("ndala")
        compose.waitForText("Question 1 of 12 · Score: 1")
        // Once answered, the other options no longer count.
        val words = Backend.section("lessons").asJsonObject.getAsJsonArray("counting").map { it.asJsonObject.get("lusoga").asString }
        tap(words.first { it != "ndala" && shown(it) })
        tap("Next")
        // The earlier extra tap did not add a point, so question 2 still shows a score of 1.
        compose.waitForText("Question 2 of 12 · Score: 1")
    }
}
