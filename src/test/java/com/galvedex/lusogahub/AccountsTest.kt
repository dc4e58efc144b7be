/*
 * Drives sign-up and login through the real screens under Robolectric, with BackendRule serving
 * the API. Each test checks what the screens show, what ends up in the backend's users and tokens,
 * and what lands in the app's preferences file. Every test first walks from Settings to the login
 * screen.
 */
package com.galvedex.lusogahub

import android.content.Context
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import lusogahub.backend.Backend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import kotlinx.coroutines.test.StandardTestDispatcher
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class AccountsTest {
    /**
     * Order 0 starts the backend before the order 1 rule launches MainActivity, so the first
     * requests already find it.
     */
    @get:Rule(order = 0)
    val backend = BackendRule()

    // A coroutine a screen launches resumes on the UI thread after its request, as in the app.
    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>(StandardTestDispatcher())

    private val prefs get() = appContext.getSharedPreferences("lusoga_hub_prefs", Context.MODE_PRIVATE)

    /**
     * Clears the field first because the same field is retyped later in a test, and
     * performTextInput would otherwise append.
     */
    private fun type(label: String, text: String) {
        compose.onNodeWithText(label).performTextClearance()
        compose.onNodeWithText(label).performTextInput(text)
    }

    /**
     * Takes the first match because a label can appear on more than one node, then waits for the
     * UI to settle before the next step.
     */
    private fun click(text: String) {
        compose.onAllNodesWithText(text).onFirst().performClick()
        compose.waitForIdle()
    }

    private fun openLogin() {
        compose.waitForText("Mukagwa")
        compose.onNodeWithText("Settings").performClick()
        click("Login")
        compose.waitForText("Welcome Back")
    }

    @Test
    fun signupFormReportsTheFirstFailingCheckThenSignsTheNewUserIn() {
        openLogin()
        click("Don't have an account? Sign up")
        compose.waitForText("Create Account")
        type("Full Name", "Babirye Namukose")
        type("Phone Number", "0772000111")
        type("Location", "Iganga")
        // Choosing "Other" makes the tribe field required, so the first REGISTER stops at the
        // tribe check.
        click("Other")
        type("Email", "babirye@example.com")
        type("Password", "abc12")
        click("I agree to the Terms and Conditions")
        click("REGISTER")
        compose.waitForText("Please specify your tribe")
        type("Your Tribe", "Mugwere")
        click("REGISTER")
        // A 5-character password is the next check to fail; the same text is also shown as a
        // toast, and no account has reached the backend yet.
        compose.waitForText("Password must be at least 6 characters")
        assertEquals("Password must be at least 6 characters", ShadowToast.getTextOfLatestToast())
        assertEquals(0, Backend.users.size)

        type("Password", "abc123")
        compose.onNodeWithText("REGISTER").performClick()
        compose.waitForText("Babirye")
        // single() also proves that exactly one account was created; the stored token must map to
        // that same user.
        val user = Backend.users.single()
        assertEquals("Mugwere", user.tribe)
        assertEquals(user, Backend.tokens[prefs.getString("user_token", null)])
    }

    @Test
    fun loginRefusesAWrongPasswordThenStoresTheSession() {
        val user = createAccount("Okello Waiswa", "okello@example.com", "pass123")
        openLogin()
        type("Email", "okello@example.com")
        type("Password", "wrong1")
        click("LOGIN")
        compose.waitForText("Invalid email or password")
        // A refused login stores no token.
        assertNull(prefs.getString("user_token", null))

        type("Password", "pass123")
        compose.onNodeWithText("LOGIN").performClick()
        compose.waitForText("Okello")
        assertEquals(user, Backend.tokens[prefs.getString("user_token", null)])
        // The stored name is the full account name, although the screen wait above matches only
        // "Okello".
        assertEquals("Okello Waiswa", prefs.getString("username", null))
    }
}
