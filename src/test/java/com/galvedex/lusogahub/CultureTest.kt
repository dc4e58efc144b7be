/*
 * Drives the app through Robolectric and Compose test rules to check the proverbs and clans
 * screens: searching, clearing, paging, ads by subscription state, and the swipe deck's viewed
 * progress. The backend rule signs a user in before MainActivity launches, so each UI test starts
 * on the signed-in home screen. Pages arrive asynchronously, so the helpers wait for text and
 * retry scrolls instead of asserting at once. The last two tests call ProverbsRepository and
 * ClansRepository directly inside runBlocking to pin page bounds, search counts and the failure
 * message.
 */
package com.galvedex.lusogahub

import android.content.Context
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeRight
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
import java.time.LocalDate
import org.robolectric.RobolectricTestRunner

@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
class CultureTest {
    /**
     * Order 0 makes this the outer JUnit rule, so the backend is ready and the user signed in
     * before the activity rule at order 1 starts.
     */
    @get:Rule(order = 0)
    val backend = BackendRule { signIn() }

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>(Dispatchers.Main)

    private fun openHomeCard(title: String) {
        compose.waitForText(title)
        // onFirst picks one node when the title appears more than once, and performScrollTo brings
        // it into view before the click.
        compose.onAllNodesWithText(title).onFirst().performScrollTo().performClick()
    }

    /**
     * Only counts matches, so a missing text gives false instead of failing; the tests use it for
     * absence checks.
     */
    private fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    /** Scrolls the screen's list until [text] is on screen, waiting while pages arrive. */
    private fun scrollTo(text: String) = compose.waitUntil(10_000) {
        // performScrollToNode throws while the text is not in the list yet, and runCatching turns
        // that into a retry until the 10 s run out.
        runCatching { compose.onNode(hasScrollToIndexAction()).performScrollToNode(hasText(text)) }.isSuccess
    }

    private val proverbsPrefs get() = appContext.getSharedPreferences("proverbs_progress", Context.MODE_PRIVATE)

    @Test
    fun searchingProverbsShowsOnlyMatchesAndTheFooterCountsThem() {
        openHomeCard("Proverbs")
        // The unfiltered first page has to be loaded before typing, so the later absence check
        // reflects the search and not a list that was still loading.
        compose.waitForText("He who goes slowly reaches far.")
        compose.onNode(hasSetTextAction()).performTextInput("water")
        compose.waitForText("Spilt water cannot be gathered up again.")
        compose.onAllNodesWithText("Explanation").onFirst().performClick()
        compose.waitForText("Some mistakes cannot be undone, so think before you act.")
        compose.onNodeWithText("Close").performClick()

        // The footer sits at the end of the list, so reaching it means all five "water" matches
        // have loaded before the unrelated proverb is checked as absent.
        scrollTo("5 available proverb(s) found.")
        assertFalse(shown("He who goes slowly reaches far."))
    }

    @Test
    fun clearingAProverbSearchBringsBackTheFirstPageFromTheTop() {
        openHomeCard("Proverbs")
        compose.waitForText("He who goes slowly reaches far.")
        compose.onNode(hasSetTextAction()).performTextInput("crocodile")
        compose.waitForText("Calm water can hide a crocodile.")
        compose.onNodeWithContentDescription("Clear search").performClick()
        compose.waitForText("He who goes slowly reaches far.")
        compose.onNodeWithText("He who goes slowly reaches far.").assertIsDisplayed()
        // Lets any further page load settle, so the check proves the list restarted at the first
        // page instead of keeping later results.
        compose.waitForIdle()
        assertFalse(shown("The one who eats alone dies alone."))
    }

    @Test
    fun cultureTabOpensOnTheClansListAndItsSecondPageAppearsAfterScrolling() {
        compose.waitForText("Culture")
        compose.onNodeWithText("Culture").performClick()
        compose.waitForText("Baise Igaga")
        // The first page holds "Baise Igaga" but not "Baise Kakaire", which is composed only after
        // scrolling fetches the next page.
        assertFalse(shown("Baise Kakaire"))
        scrollTo("Baise Kakaire")
        scrollTo("Baise Nabongo")
    }

    @Test
    fun clanSearchNarrowsTheListAndClearBringsItBack() {
        openHomeCard("Clans")
        compose.waitForText("Baise Igaga")
        compose.onNode(hasSetTextAction()).performTextInput("leopard")
        compose.waitForText("Clans matching \"leopard\"")
        assertTrue(shown("Baise Kisiki"))
        assertFalse(shown("Baise Igaga"))
        compose.onNodeWithContentDescription("Clear search").performClick()
        compose.waitForText("Baise Igaga")
    }

    @Test
    fun adsShowAmongClansOnlyWithoutASubscription() {
        // Writing straight to the single backend user makes the account subscribed for 30 more
        // days before the clans screen opens.
        Backend.users.single().subscriptionExpiresAt = LocalDate.now().plusDays(30)
        openHomeCard("Clans")
        compose.waitForText("Baise Igaga")
        scrollTo("Baise Nabongo")
        // With a subscription no "Ad" row exists anywhere, so scrolling to one must fail even
        // after the last page.
        assertTrue(runCatching { compose.onNode(hasScrollToIndexAction()).performScrollToNode(hasText("Ad")) }.isFailure)

        Backend.users.single().subscriptionExpiresAt = null
        // Going home and reopening the card makes the clans list load again after the subscription
        // is removed.
        compose.onNodeWithText("Home").performClick()
        openHomeCard("Clans")
        compose.waitForText("Baise Igaga")
        scrollTo("Ad")
    }

    @Test
    fun swipingMarksViewedAndAdvancesUntilTheDeckIsDoneThenRestarts() {
        // Seeds ids 1 to 43 as viewed and commits synchronously, so the deck opens at 43 of 45.
        proverbsPrefs.edit().putStringSet("viewed_proverbs", (1..43).map { it.toString() }.toSet()).commit()
        openHomeCard("Proverbs")
        compose.waitForText("Akwata mpola atuuka wala.")
        compose.onNodeWithText("Swipe").performClick()
        compose.waitForText("Viewed 43 of 45")
        // A right swipe marks the card viewed, taking the count from 43 to 44 and showing the next
        // proverb.
        compose.onNodeWithText("Ayagala omubisi gw'enjuki agumira enjuki.").performTouchInput { swipeRight() }
        compose.waitForText("Viewed 44 of 45")
        assertTrue(shown("Enkala tezaala nnyonyi."))
        compose.onNodeWithText("Next").performClick()
        compose.waitForText("Well done!")
        // Next viewed the 45th and last proverb, so the deck ends with the dialog and the stored
        // set holds all 45 ids.
        assertEquals(45, proverbsPrefs.getStringSet("viewed_proverbs", null)!!.size)
        compose.onNode(hasText("Start again") and hasAnyAncestor(isDialog())).performClick()
        compose.waitForText("Viewed 0 of 45")
        assertTrue(shown("Akwata mpola atuuka wala."))
        // Restarting removes the key entirely rather than storing an empty set.
        assertNull(proverbsPrefs.getStringSet("viewed_proverbs", null))
    }

    @Test
    fun proverbPagesSearchAndExplanationsKeepTheirBounds() = runBlocking {
        val last = ProverbsRepository.getProverbsPaginated(appContext, page = 3, limit = 20)
        // 45 proverbs at 20 per page give 3 pages, and page 3 shows items 41 to 45, which is 5
        // proverbs.
        assertEquals(listOf(41, 45, 5, 3), last.pagination!!.run { listOf(showingFrom, showingTo, last.data.size, totalPages) })
        assertFalse(last.pagination!!.hasNextPage)
        val beyond = ProverbsRepository.getProverbsPaginated(appContext, page = 4, limit = 20)
        // A page past the end still succeeds, with no data and no next page.
        assertTrue(beyond.success && beyond.data.isEmpty() && !beyond.pagination!!.hasNextPage)

        // Search ignores case: "WATER" is echoed back unchanged, and its 5 matches at 3 per page
        // give 2 pages.
        val water = ProverbsRepository.getProverbsPaginated(appContext, page = 1, limit = 3, search = "WATER")
        assertEquals("WATER", water.search)
        assertTrue(water.data.size == 3 && water.data.all { it.english.contains("water", ignoreCase = true) })
        assertEquals(listOf(5, 2, 5), listOf(water.pagination!!.totalItems, water.pagination!!.totalPages, ProverbsRepository.getProverbsCount(appContext, "water")))
        val none = ProverbsRepository.getProverbsPaginated(appContext, search = "no such words")
        // A search with no match reports zero pages, not one empty page.
        assertTrue(none.success && none.data.isEmpty() && none.pagination!!.totalPages == 0)

        assertFalse(ProverbsRepository.getProverbExplanation(appContext, 999).success)
    }

    @Test
    fun clanPagesAndSearchKeepTheirBoundsAndFailuresCarryAMessage() = runBlocking {
        val last = ClansRepository.getClans(appContext, page = 3)
        // 18 clans span 3 pages, with the last 2 on page 3 and nothing after it.
        assertEquals(listOf(2, 18, 3), listOf(last.clans.size, last.pagination!!.totalCount, last.pagination!!.totalPages))
        assertFalse(last.pagination!!.hasMore)
        val iganga = ClansRepository.getClans(appContext, search = "iganga")
        assertEquals("iganga", iganga.search)
        assertTrue(iganga.clans.size == 3 && iganga.clans.all { it.origin.contains("Iganga") })

        val url = System.getProperty(Backend.BASE_URL_PROPERTY)
        // The test expects nothing to accept connections on port 1 of the loopback address, and
        // finally restores the base URL even if the call throws.
        System.setProperty(Backend.BASE_URL_PROPERTY, "http://127.0.0.1:1/")
        val offline = try { ClansRepository.getClans(appContext) } finally { System.setProperty(Backend.BASE_URL_PROPERTY, url) }
        assertFalse(offline.success)
        // The failure comes back inside the result, with text starting "Network error", instead of
        // being thrown.
        assertTrue(offline.error!!.startsWith("Network error"))
    }
}
