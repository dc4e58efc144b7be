/*
 * Covers the credits, purchase and subscription flows in Settings end to end. Each test first
 * prepares users and records through BackendRule and CreditsApi, then launches MainActivity
 * itself, so that state exists before the first screen loads. Tests check the backend's own
 * figures, such as a user's credits, CreditsApi.adViews and CreditsApi.payments, as well as the
 * text on screen, so the display and the stored result must agree. Moving the activity to STARTED
 * and back to RESUMED replays a return to the app, which runs the payment status check.
 */
package com.galvedex.lusogahub

import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import com.android.billingclient.api.StandInPlayStore
import com.galvedex.lusogahub.utils.AppUtils
import java.time.LocalDate
import kotlinx.coroutines.runBlocking
import lusogahub.backend.CreditsApi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CreditsTest {
    @get:Rule(order = 0)
    val backend = BackendRule()

    @get:Rule(order = 1)
    val compose = createEmptyComposeRule()

    /**
     * use closes the scenario after the block, so each test's activity is torn down before the
     * next test.
     */
    private fun launchApp(block: (ActivityScenario<MainActivity>) -> Unit) =
        ActivityScenario.launch(MainActivity::class.java).use { block(it) }

    private fun click(text: String) {
        // Brings the first matching node into view before clicking it, then waits for the UI to
        // settle.
        compose.onAllNodesWithText(text).onFirst().performScrollTo().performClick()
        compose.waitForIdle()
    }

    private fun openSettings() {
        compose.waitForText("Settings")
        compose.onAllNodesWithText("Settings").onFirst().performClick()
    }

    /**
     * Opens the ad offer, then confirms in the dialog that follows.
     */
    private fun watchAd() {
        click("Watch Ad for Credits")
        compose.onNodeWithText("Watch Ad").performClick()
    }

    private fun closeMessage() = compose.onNodeWithText("OK").performClick()

    @Test
    fun watchingAnAdAddsCreditsAndCountsTowardsToday() {
        // Worked figures: 40 credits plus the 25 that one ad gives makes the 65 checked below.
        val user = signIn().apply { credits = 40 }
        launchApp {
            openSettings()
            compose.waitForText("(0/5 today)", substring = true)
            compose.onNodeWithText("40").assertExists()
            watchAd()
            compose.waitForText("Congratulations! 25 credits have been added to your account.")
            closeMessage()
            compose.waitForText("65")
            assertEquals(65, user.credits)
            // The server records today's date with a count of 1 for this user.
            assertEquals(LocalDate.now() to 1, CreditsApi.adViews[user.id])
            // The status refresh after the ad races the credit call; Settings opened again reloads it.
            compose.onNodeWithText("Home").performClick()
            openSettings()
            compose.waitForText("(1/5 today)", substring = true)
        }
    }

    @Test
    fun dailyAdLimitIsKeptByServerAndScreen() {
        val user = signIn()
        // Four views today leave one allowed, so the screen still lets the ad start.
        CreditsApi.adViews[user.id] = LocalDate.now() to 4
        launchApp {
            openSettings()
            compose.waitForText("(4/5 today)", substring = true)
            // The fifth ad was credited elsewhere meanwhile: the server refuses this one.
            CreditsApi.adViews[user.id] = LocalDate.now() to 5
            watchAd()
            compose.waitForText("You've already reached your daily ad limit.")
            closeMessage()
            compose.waitForText("(5/5 today)", substring = true)
            // At the limit the screen refuses on its own.
            click("Watch Ad for Credits")
            compose.waitForText("You've reached the daily limit of 5 ads. Try again tomorrow!")
            // Neither refusal added any credits, so the balance is still 0.
            assertEquals(0, user.credits)
        }
    }

    @Test
    fun guestsAreAskedToLogInBeforeEarningBuyingOrSubscribing() {
        // With no signIn the app runs as a guest.
        launchApp {
            openSettings()
            compose.waitForText("Login to view and earn credits")
            click("Watch Ad for Credits")
            // Each refused action answers with its own toast, and no ad view is recorded for
            // anyone.
            assertEquals("Please login to earn credits", ShadowToast.getTextOfLatestToast())
            click("Buy Credits")
            assertEquals("Please login to buy credits", ShadowToast.getTextOfLatestToast())
            click("Manage Subscription")
            assertEquals("Please login to manage your subscription", ShadowToast.getTextOfLatestToast())
            compose.onNodeWithText("Login to Start Earning Credits").assertExists()
            assertTrue(CreditsApi.adViews.isEmpty())
        }
    }

    @Test
    fun playPurchaseStaysUnpaidAndMobileMoneyPaymentStaysPending() {
        val user = signIn()
        launchApp { scenario ->
            openSettings()
            click("Buy Credits")
            // Waits up to 10 seconds for an enabled Purchase button before tapping it.
            compose.waitUntil(10_000) {
                compose.onAllNodes(hasText("Purchase") and isEnabled()).fetchSemanticsNodes().isNotEmpty()
            }
            click("Purchase")
            // With testPurchasesPaid off, the Play purchase comes back unpaid and the screen
            // reports it as pending.
            compose.waitForText("Your payment is pending", substring = true)
            closeMessage()

            click("Mobile Money")
            compose.onNodeWithText("Phone number").performTextInput("0772123456")
            compose.onNodeWithText("Confirm").performClick()
            compose.waitForText("Mobile money payment pending")
            // Starting the payment creates exactly one record, which stays pending until something
            // settles it.
            assertEquals("pending", CreditsApi.payments.values.single().status)
            // Back from the phone's payment prompt: the status check on resume finds it still pending.
            scenario.moveToState(Lifecycle.State.STARTED)
            scenario.moveToState(Lifecycle.State.RESUMED)
            compose.waitForText("Waiting for payment confirmation.")
            assertEquals("pending", CreditsApi.payments.values.single().status)
            // Neither payment added credits.
            assertEquals(0, user.credits)
        }
    }

    @Test
    fun paidPurchasesAddTheirCreditsOnce() {
        val user = signIn()
        // Test-only switches: the test settles the payment, and the billing stand-in answers paid.
        StandInPlayStore.testPurchasesPaid = true
        // The switch is global, so the finally block turns it back off for the tests that follow.
        try {
            launchApp { scenario ->
                openSettings()
                click("Buy Credits")
                click("Mobile Money")
                compose.onNodeWithText("Phone number").performTextInput("0772123456")
                compose.onNodeWithText("Confirm").performClick()
                compose.waitForText("Mobile money payment pending")
                CreditsApi.settlePayment(CreditsApi.payments.values.single().uuid, paid = true)
                scenario.moveToState(Lifecycle.State.STARTED)
                scenario.moveToState(Lifecycle.State.RESUMED)
                compose.waitForText("Payment received", substring = true)
                closeMessage()
                // The settled payment is cleared: another resume adds nothing more.
                scenario.moveToState(Lifecycle.State.STARTED)
                scenario.moveToState(Lifecycle.State.RESUMED)
                compose.waitForIdle()
                // A balance of 1000 after two resumes shows that the settled payment was credited
                // only once.
                assertEquals(1000, user.credits)

                compose.waitUntil(10_000) {
                    compose.onAllNodes(hasText("Purchase") and isEnabled()).fetchSemanticsNodes().isNotEmpty()
                }
                click("Purchase")
                // A verified purchase adds its credits and goes on to the translation service.
                compose.waitForText("2000 credits")
                // The balance goes from 1000 to 2000, so the Play purchase added another 1000.
                assertEquals(2000, user.credits)
            }
        } finally {
            StandInPlayStore.testPurchasesPaid = false
        }
    }

    @Test
    fun emptyPhoneNumberIsRefusedBeforeAnyPaymentStarts() {
        signIn()
        launchApp {
            openSettings()
            click("Buy Credits")
            click("Mobile Money")
            compose.onNodeWithText("Confirm").performClick()
            compose.waitForText("Please enter your mobile money phone number.")
            // The empty number is refused before any request, so no payment record exists.
            assertTrue(CreditsApi.payments.isEmpty())
        }
    }

    @Test
    fun planIsRefusedWithoutEnoughCreditsAndActiveWhenBoughtWithThem() {
        val user = signIn().apply { credits = 150 }
        launchApp {
            openSettings()
            click("Manage Subscription")
            compose.waitForText("Weekly Plan")
            compose.onAllNodesWithText("Insufficient Credits").onFirst().assertIsNotEnabled()

            // The credits shown were spent meanwhile: the server refuses the 100-credit plan.
            click("Subscribe")
            // Lowered after the dialog opened, so the screen still shows 150 while the server sees
            // 50.
            user.credits = 50
            compose.onNodeWithText("Confirm Purchase").performClick()
            compose.waitForText("INSUFFICIENT_CREDITS")
            closeMessage()
            assertFalse(user.hasActiveSubscription())
            // The refusal leaves the balance untouched and creates no subscription.
            assertEquals(50, user.credits)

            user.credits = 150
            click("Subscribe")
            compose.onNodeWithText("Confirm Purchase").performClick()
            compose.waitForText("You are now subscribed to the Weekly Plan.")
            closeMessage()
            compose.waitForText("Active Subscription")
            compose.waitForText("7 days remaining")
            // 150 minus the 100-credit Weekly Plan leaves 50.
            assertEquals(50, user.credits)
            // The subscription-status API agrees that the subscription is active.
            assertTrue(runBlocking { AppUtils.checkUserSubscription(appContext) })
        }
    }
}
