package com.galvedex.lusogahub

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.printToString
import kotlinx.coroutines.test.StandardTestDispatcher
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * Starts the app the way a user would: the backend replacement, then MainActivity through the
 * launcher entry. Plays the optional steps, prints the screen (semantics tree) and writes
 * target/screenshots/app.png. The display is tall (2000 dp) so that a whole screen shows without
 * scrolling. Not matched by Surefire's default includes; run it with
 *   mvn -q test -Dtest=RunApp '-Dapp.steps=click:Settings;click:Login'
 * Steps, separated by ';':
 *   click:Text           click the first node showing Text
 *   type:Label=Text      type Text into the field labelled Label
 *   wait:Text            wait up to 20 s for a text holding Text (content from the backend arrives in the background;
 *                        the app's clock runs meanwhile, so delayed work such as ad loads happens)
 *   back                 press the system back button
 *   account:Name,email,password   create an account on the backend (then log in through the app)
 */
@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "h2000dp")
class RunApp {
    @get:Rule(order = 0)
    val backend = BackendRule()

    @get:Rule(order = 1)
    // A standard test dispatcher resumes the screens' coroutines on the main thread after their
    // background calls, as the app's own dispatcher does on a device.
    val compose = createAndroidComposeRule<MainActivity>(StandardTestDispatcher())

    @Test
    fun run() {
        compose.waitForIdle()
        System.getProperty("app.steps").orEmpty().split(';').filter { it.isNotBlank() }.forEach { step ->
            val (verb, arg) = (step.split(':', limit = 2) + "").take(2)
            println("step: $step")
            when (verb) {
                "click" -> compose.apply { waitForText(arg) }.onAllNodesWithText(arg).onFirst().performClick()
                "type" -> arg.split('=', limit = 2).let { (label, text) ->
                    compose.apply { waitForText(label) }.onAllNodesWithText(label).onFirst().performTextInput(text)
                }
                "wait" -> compose.waitUntil(20_000) {
                    ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
                    compose.onAllNodesWithText(arg, substring = true).fetchSemanticsNodes().isNotEmpty()
                }
                "back" -> compose.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() }
                "account" -> arg.split(',').let { (name, email, password) -> createAccount(name, email, password) }
                else -> error("unknown step $step")
            }
            compose.waitForIdle()
        }
        println(compose.onRoot().printToString(maxDepth = Int.MAX_VALUE))
        var bitmap: Bitmap? = null
        compose.runOnUiThread {
            val view = compose.activity.window.decorView
            bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }
        }
        val out = File("target/screenshots/app.png").apply { parentFile.mkdirs() }
        out.outputStream().use { bitmap!!.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: ${out.absolutePath}")
    }
}
