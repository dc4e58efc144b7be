package com.galvedex.lusogahub

import android.content.Context
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.core.app.ApplicationProvider
import lusogahub.backend.Backend
import lusogahub.backend.User
import org.junit.rules.ExternalResource

/**
 * Starts the backend replacement (stubs/backend) with a clean state before each test, then runs
 * [setup]. Give it a lower rule order than the compose rule, so it runs before the activity starts.
 */
class BackendRule(private val setup: () -> Unit = {}) : ExternalResource() {
    override fun before() {
        Backend.start()
        Backend.reset()
        setup()
    }
}

val appContext: Context get() = ApplicationProvider.getApplicationContext()

/** Creates an account on the backend and stores its session the way the login screen does. */
fun signIn(name: String = "Nakato Tester", email: String = "nakato@example.com", password: String = "secret1"): User {
    val user = createAccount(name, email, password)
    appContext.getSharedPreferences("lusoga_hub_prefs", Context.MODE_PRIVATE).edit()
        .putString("user_token", Backend.issueToken(user))
        .putString("username", user.name)
        .commit()
    return user
}

/** Creates an account on the backend only (not signed in on the device). */
fun createAccount(name: String, email: String, password: String): User =
    User(Backend.users.size + 1, name, email.lowercase(), password, "0700000000", "Jinja", "Musoga")
        .also { Backend.users += it }

/** Waits (idling the main looper) until [text] is shown; data from the backend arrives off the main thread. */
fun ComposeTestRule.waitForText(text: String, substring: Boolean = false, timeoutMillis: Long = 20_000) {
    waitUntil(timeoutMillis) { onAllNodesWithText(text, substring = substring).fetchSemanticsNodes().isNotEmpty() }
}
