/*
 * Exercises the bundled Bible through the screens: reading a chapter, searching, the parallel view
 * and switching translation. It also calls BibleDatabaseHelper and BibleRepository directly. One
 * test deletes the database and then opens it from several threads at once. It requires every
 * thread to get the same instance and the books to be readable afterwards.
 */
package com.galvedex.lusogahub

import android.database.sqlite.SQLiteDatabase
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.galvedex.lusogahub.utils.BibleDatabaseHelper
import com.galvedex.lusogahub.utils.BibleRepository
import java.util.concurrent.CyclicBarrier
import java.util.concurrent.Executors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
class BibleTest {
    @get:Rule(order = 0)
    val backend = BackendRule()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>(Dispatchers.Main)

    /**
     * Waits for the text to exist first, so a click on a screen that is still loading does not
     * fail at once.
     */
    private fun click(text: String) {
        compose.waitForText(text)
        compose.onAllNodesWithText(text).onFirst().performClick()
        compose.waitForIdle()
    }

    private fun menu(item: String) {
        compose.onNodeWithContentDescription("Menu").performClick()
        click(item)
    }

    @Test
    fun readsAChapterAndOpensASearchHit() {
        click("Bible")
        click("Genesis")
        click("2")
        compose.waitForText("Thus the heavens and the earth were finished, and all the host of them.")

        menu("Search")
        compose.onNodeWithText("Search verses").performTextInput("wept")
        compose.onNodeWithContentDescription("Search verses").performClick()
        click("John 11:35")
        compose.waitForText("Jesus wept.")

        // The parallel view sets the chapter beside the other translation.
        menu("Parallel view")
        compose.waitForText("World English Bible")
        // Two matches mean the verse is shown once for each translation; the wait allows up to 20
        // seconds.
        compose.waitUntil(20_000) { compose.onAllNodesWithText("35 Jesus wept.").fetchSemanticsNodes().size == 2 }
    }

    @Test
    fun concurrentFirstOpensShareOneCompleteCopy() {
        val pool = Executors.newFixedThreadPool(4)
        // A race may not show on every try, so the first launch is repeated.
        repeat(20) {
            // Closing and deleting the file makes every round a first open again.
            BibleDatabaseHelper.getDatabase(appContext).close()
            appContext.deleteDatabase("bible.sqlite")
            // The barrier releases all four threads together, so their getDatabase calls overlap.
            val start = CyclicBarrier(4)
            val opened = (1..4).map { pool.submit<SQLiteDatabase> { start.await(); BibleDatabaseHelper.getDatabase(appContext) } }.map { it.get() }
            // All four threads must receive one and the same database object.
            assertEquals(1, opened.toSet().size)
        }
        pool.shutdown()
        // Finding John among the books shows that the copy that was opened holds its data.
        assertTrue(runBlocking { BibleRepository.getBooks(appContext, "KJV") }.any { it.name == "John" })
    }

    @Test
    fun blankSearchFindsNothingAndABookMayHaveNoVerses() {
        // A query of only whitespace counts as blank and returns an empty list.
        assertEquals(emptyList<Any>(), runBlocking { BibleRepository.searchVerses(appContext, "  ", "KJV") })

        click("Bible")
        menu("Translation")
        click("World English Bible")
        click("Ruth")
        compose.waitForText("Ruth has no verses in World English Bible")
    }
}
