/*
 * Shows Lusoga proverbs in two modes. CARDS pages through the list 20 at a time with
 * loadMoreProverbs, filters it by the search field and adds an ad slot after every fifth proverb
 * for users without a subscription. SWIPE shows one proverb from the remaining deck; flipping it
 * shows the English and loads an explanation. Viewed ids are kept on the device as a string set in
 * SharedPreferences. A LaunchedEffect on the mode reloads everything, one on mode and search
 * restarts paging, and a snapshotFlow over the list position asks for more pages.
 */
package com.galvedex.lusogahub

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.galvedex.lusogahub.models.Proverb
import com.galvedex.lusogahub.models.ProverbsProgress
import com.galvedex.lusogahub.utils.NativeAdCard
import com.galvedex.lusogahub.utils.NativeAdViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** CARDS is the paged, searchable list; SWIPE is the deck of proverbs not yet viewed. */
enum class ViewMode { CARDS, SWIPE }

/**
 * The SharedPreferences key that holds the viewed proverb ids as strings.
 */
private const val VIEWED_PROVERBS_KEY = "viewed_proverbs"
/**
 * The page size sent with each paged request.
 */
private const val PROVERBS_PER_PAGE = 20
/**
 * One ad slot follows every fifth proverb. The slot after proverb 5 (index 4) gets ad 0, and the
 * slot after proverb 10 gets ad 1.
 */
private const val PROVERBS_AD_INTERVAL = 5

/** Ids of the proverbs viewed on this device. */
internal fun loadLocalProgress(sharedPrefs: SharedPreferences): Set<Int> =
    sharedPrefs.getStringSet(VIEWED_PROVERBS_KEY, emptySet()).orEmpty().mapNotNull { it.toIntOrNull() }.toSet()

/**
 * SharedPreferences holds only string sets, so the ids are stored as text. loadLocalProgress
 * parses them back and drops any that are not integers. The whole set is replaced each time, and
 * apply() writes it in the background.
 */
internal fun saveLocalProgress(sharedPrefs: SharedPreferences, viewedProverbs: Set<Int>) {
    // For example, {3, 7} is stored as {"3", "7"}.
    sharedPrefs.edit().putStringSet(VIEWED_PROVERBS_KEY, viewedProverbs.map { it.toString() }.toSet()).apply()
}

/** Empties the cards list, so the next loadMoreProverbs loads page 1 again. */
internal fun resetPagination(
    displayedProverbs: MutableState<List<Proverb>>,
    currentPage: MutableState<Int>,
    hasMoreContent: MutableState<Boolean>,
    isInitialLoad: MutableState<Boolean>
) {
    // Setting page 0 makes the next request ask for page 1. Setting hasMoreContent to true lets
    // the scroll trigger fire again. Setting isInitialLoad makes the first page reload local
    // progress and show the full-screen spinner.
    displayedProverbs.value = emptyList()
    currentPage.value = 0
    hasMoreContent.value = true
    isInitialLoad.value = true
}

/**
 * Appends the page after currentPage, filtered by the search term, to the cards list; the first
 * page also brings back the viewed ids saved on this device. A reply that comes after the search
 * or the page has moved on is dropped.
 */
internal fun loadMoreProverbs(
    scope: CoroutineScope,
    currentPage: MutableState<Int>,
    isLoadingMore: MutableState<Boolean>,
    hasMoreContent: MutableState<Boolean>,
    context: Context,
    itemsPerPage: Int,
    viewMode: MutableState<ViewMode>,
    searchQuery: MutableState<String>,
    isInitialLoad: MutableState<Boolean>,
    displayedProverbs: MutableState<List<Proverb>>,
    proverbs: MutableState<List<Proverb>>,
    sharedPrefs: SharedPreferences,
    progress: MutableState<ProverbsProgress>,
    error: MutableState<String>
) {
    // In SWIPE mode the call returns at once, without touching isLoadingMore.
    if (viewMode.value != ViewMode.CARDS) return
    // The page is derived from the last page loaded. After page 2, this asks for page 3.
    val page = currentPage.value + 1
    val search = searchQuery.value
    // This is set before the request so the list shows its bottom spinner while waiting.
    isLoadingMore.value = true
    scope.launch {
        val response = ProverbsRepository.getProverbsPaginated(context, page, itemsPerPage, search)
        // A stale reply is dropped. For example, if page 2 was asked for with "ki" and the user
        // typed "kin", resetPagination has set currentPage to 0, so 2 no longer equals 1 and the
        // search differs as well.
        if (search != searchQuery.value || page != currentPage.value + 1) return@launch
        if (response.success) {
            // Only the first page replaces viewedProverbs with the ids saved on this device.
            if (isInitialLoad.value) {
                progress.value = progress.value.copy(viewedProverbs = loadLocalProgress(sharedPrefs))
            }
            displayedProverbs.value = displayedProverbs.value + response.data
            currentPage.value = page
            // A reply without pagination data is treated as the last page.
            hasMoreContent.value = response.pagination?.hasNextPage ?: false
        } else {
            // A non-empty error makes the screen show the error view in place of everything else.
            error.value = response.message ?: "Failed to load proverbs"
        }
        // This runs on both success and failure. An empty first page then reads "No proverbs
        // found." instead of keeping the spinner.
        isInitialLoad.value = false
        isLoadingMore.value = false
    }
}

@Composable
fun ProverbsScreen(modifier: Modifier = Modifier) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val keyboardController = LocalSoftwareKeyboardController.current
    // A file of its own, as restartProverbs clears the whole file.
    val sharedPrefs = remember { context.getSharedPreferences("proverbs_progress", Context.MODE_PRIVATE) }
    // Unlike PhrasesScreen, this view model receives the composition's context as it is.
    val adViewModel: NativeAdViewModel = viewModel { NativeAdViewModel(context) }

    // isLoading covers the load for the current mode, and isLoadingMore covers a single page of
    // the cards list. displayedProverbs holds the pages loaded so far, while proverbs is the full
    // list used for the swipe deck and its counts.
    val hasActiveSubscription = remember { mutableStateOf(false) }
    val isCheckingSubscription = remember { mutableStateOf(true) }
    val viewMode = remember { mutableStateOf(ViewMode.CARDS) }
    val proverbs = remember { mutableStateOf(emptyList<Proverb>()) }
    val filteredProverbs = remember { mutableStateOf(emptyList<Proverb>()) }
    val progress = remember { mutableStateOf(ProverbsProgress()) }
    val remainingProverbs = remember { mutableStateOf(emptyList<Proverb>()) }
    val currentProverb = remember { mutableStateOf<Proverb?>(null) }
    val showCompletionDialog = remember { mutableStateOf(false) }
    val error = remember { mutableStateOf("") }
    val isLoading = remember { mutableStateOf(true) }
    val displayedProverbs = remember { mutableStateOf(emptyList<Proverb>()) }
    val currentPage = remember { mutableStateOf(0) }
    val hasMoreContent = remember { mutableStateOf(true) }
    val isInitialLoad = remember { mutableStateOf(true) }
    val isLoadingMore = remember { mutableStateOf(false) }
    val searchQuery = remember { mutableStateOf("") }
    val isFlipped = remember { mutableStateOf(false) }
    val selectedProverb = remember { mutableStateOf<Proverb?>(null) }
    val currentExplanation = remember { mutableStateOf("") }
    val isLoadingExplanation = remember { mutableStateOf(false) }
    val listState = rememberLazyListState()

    // Bundles every holder that loadMoreProverbs needs, so the search effect and the scroll
    // trigger can both call it without arguments.
    val loadMore = {
        loadMoreProverbs(
            scope, currentPage, isLoadingMore, hasMoreContent, context, PROVERBS_PER_PAGE, viewMode,
            searchQuery, isInitialLoad, displayedProverbs, proverbs, sharedPrefs, progress, error
        )
    }
    // The dialog opens at once with a spinner, and the explanation fills in when loadExplanation
    // finishes. The swipe card's back face reads and writes the same explanation holders.
    val onExploreClick: (Proverb) -> Unit = { proverb ->
        selectedProverb.value = proverb
        isLoadingExplanation.value = true
        scope.launch { loadExplanation(context, proverb, currentExplanation, isLoadingExplanation) }
    }
    // Adding an id that is already in the set changes nothing. The whole set is then saved on the
    // device only.
    val onMarkViewed: (Int) -> Unit = { id ->
        progress.value = progress.value.copy(viewedProverbs = progress.value.viewedProverbs + id)
        saveLocalProgress(sharedPrefs, progress.value.viewedProverbs)
    }

    // Each change of mode shows the spinner, clears any error and runs loadInitialProverbs. A
    // change while it is running cancels the earlier run.
    LaunchedEffect(viewMode.value) {
        isLoading.value = true
        error.value = ""
        loadInitialProverbs(
            context, hasActiveSubscription, isCheckingSubscription, viewMode, proverbs, filteredProverbs,
            sharedPrefs, progress, remainingProverbs, currentProverb, showCompletionDialog, error, isLoading
        )
    }
    // Every keystroke in the search field empties the list, scrolls it back to the top and asks
    // for page 1. Older replies still in flight are dropped by the check in loadMoreProverbs. In
    // SWIPE mode the list is still emptied, but no request is sent.
    LaunchedEffect(viewMode.value, searchQuery.value) {
        resetPagination(displayedProverbs, currentPage, hasMoreContent, isInitialLoad)
        listState.requestScrollToItem(0)
        loadMore()
    }
    // The effect restarts whenever the loading flag, hasMoreContent or the list changes, so
    // LoadMoreTrigger always holds the current values. snapshotFlow emits each time the position
    // read by ProverbPositionProvider changes.
    LaunchedEffect(listState, isLoadingMore.value, hasMoreContent.value, displayedProverbs.value) {
        snapshotFlow(ProverbPositionProvider(listState)).collect(
            LoadMoreTrigger<Pair<Int, Int>>(isLoadingMore.value, hasMoreContent.value, displayedProverbs.value, loadMore)
        )
    }
    // The explanation is fetched each time the card is turned face up, and again if the proverb
    // changes while the card is up. Turning it back down does not clear the old text.
    LaunchedEffect(currentProverb.value, isFlipped.value) {
        if (isFlipped.value && currentProverb.value != null) {
            isLoadingExplanation.value = true
            loadExplanationForCurrent(context, currentProverb, currentExplanation, isLoadingExplanation)
        }
    }

    Column(modifier = modifier.fillMaxSize().padding(16.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = "Lusoga Proverbs",
                style = MaterialTheme.typography.headlineSmall,
                fontWeight = FontWeight.Bold,
                modifier = Modifier.weight(1f)
            )
            // Tapping the chip of the mode already shown sets an equal value. This does not change
            // the state, so the reload effects do not run again.
            FilterChip(
                selected = viewMode.value == ViewMode.CARDS,
                onClick = { viewMode.value = ViewMode.CARDS },
                label = { Text("Cards") }
            )
            Spacer(modifier = Modifier.width(8.dp))
            FilterChip(
                selected = viewMode.value == ViewMode.SWIPE,
                onClick = { viewMode.value = ViewMode.SWIPE },
                label = { Text("Swipe") }
            )
        }
        Spacer(modifier = Modifier.height(12.dp))

        // An error wins over loading, so the Retry view stays until its button clears the error.
        when {
            error.value.isNotEmpty() -> Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(error.value, color = MaterialTheme.colorScheme.error, textAlign = TextAlign.Center)
                Spacer(modifier = Modifier.height(12.dp))
                // isLoading is set before reloadProverbs runs, so the spinner replaces the error
                // view at once. reloadProverbs receives both the paging state and the deck state.
                Button(onClick = {
                    error.value = ""
                    isLoading.value = true
                    scope.launch {
                        reloadProverbs(
                            context, proverbs, filteredProverbs, progress, remainingProverbs, currentProverb,
                            displayedProverbs, currentPage, hasMoreContent, isInitialLoad, scope, isLoadingMore,
                            PROVERBS_PER_PAGE, viewMode, searchQuery, sharedPrefs, error, isLoading
                        )
                    }
                }) { Text("Retry") }
            }

            isLoading.value -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                CircularProgressIndicator()
            }

            viewMode.value == ViewMode.CARDS -> {
                // The search runs as the text changes, through the paging effect. The keyboard's
                // Search key only hides the keyboard.
                OutlinedTextField(
                    value = searchQuery.value,
                    onValueChange = { searchQuery.value = it },
                    modifier = Modifier.fillMaxWidth(),
                    placeholder = { Text("Search proverbs") },
                    leadingIcon = { Icon(Icons.Default.Search, contentDescription = null) },
                    trailingIcon = { SearchClearIcon(searchQuery.value) { searchQuery.value = it }() },
                    singleLine = true,
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                    keyboardActions = KeyboardActions(onSearch = HideKeyboardAction(keyboardController))
                )
                Spacer(modifier = Modifier.height(12.dp))

                // No ad slots are added while the subscription check is still running, so slots
                // cannot appear and then vanish for a subscriber.
                val showAds = !hasActiveSubscription.value && !isCheckingSubscription.value
                // Not getAdAt: ProverbItemKey keys an ad by its instance, so an ad shown twice
                // would repeat a key.
                val listItems = buildList {
                    displayedProverbs.value.forEachIndexed { index, proverb ->
                        add(ProverbListItem.ProverbItem(proverb))
                        // For example, with 12 proverbs the slots follow indices 4 and 9 and get
                        // ads 0 and 1. When fewer ads have loaded, getOrNull gives null, and the
                        // slot is kept but draws nothing.
                        if (showAds && (index + 1) % PROVERBS_AD_INTERVAL == 0) {
                            add(ProverbListItem.AdItem(adViewModel.ads.getOrNull(index / PROVERBS_AD_INTERVAL), index))
                        }
                    }
                }
                when {
                    // An empty list before the first reply shows a spinner. After the first reply,
                    // an empty list means the search matched nothing.
                    listItems.isEmpty() && isInitialLoad.value -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        CircularProgressIndicator()
                    }

                    listItems.isEmpty() -> Text("No proverbs found.", modifier = Modifier.padding(16.dp))

                    else -> LazyColumn(state = listState, verticalArrangement = Arrangement.spacedBy(8.dp)) {
                        items(
                            count = listItems.size,
                            key = ItemKeyLookup(ProverbItemKey, listItems),
                            contentType = ItemTypeLookup(NullContentType, listItems)
                        ) { index ->
                            when (val item = listItems[index]) {
                                is ProverbListItem.ProverbItem -> ProverbCard(
                                    proverb = item.proverb,
                                    isViewed = item.proverb.id in progress.value.viewedProverbs,
                                    onExplore = ProverbClickAction(onExploreClick, item),
                                    onMarkViewed = MarkViewedAction(onMarkViewed, item)
                                )

                                is ProverbListItem.AdItem -> item.nativeAd?.let { NativeAdCard(nativeAd = it) }
                            }
                        }
                        // While the next page loads, a spinner row is added below the last item.
                        if (isLoadingMore.value) {
                            item {
                                Box(Modifier.fillMaxWidth().padding(16.dp), contentAlignment = Alignment.Center) {
                                    CircularProgressIndicator()
                                }
                            }
                        }
                        // A closing item is added once the last page has arrived.
                        if (!hasMoreContent.value) {
                            item { ProverbItemCard(displayedProverbs.value).invoke(this) }
                        }
                    }
                }
            }

            else -> {
                val proverb = currentProverb.value
                if (proverb == null) {
                    Column(
                        modifier = Modifier.fillMaxSize(),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // An empty list means nothing was loaded. Otherwise, no current proverb
                        // means the deck is used up.
                        Text(if (proverbs.value.isEmpty()) "No proverbs available." else "You have viewed every proverb.")
                        if (proverbs.value.isNotEmpty()) {
                            Spacer(modifier = Modifier.height(12.dp))
                            Button(onClick = {
                                restartProverbs(sharedPrefs, progress, showCompletionDialog, isFlipped, proverbs, remainingProverbs, currentProverb)
                            }) { Text("Start again") }
                        }
                    }
                } else {
                    // These are remembered at this place in the branch, not per proverb. They
                    // carry over from one proverb to the next and are lost when the branch leaves
                    // composition.
                    val offsetX = remember { mutableStateOf(0f) }
                    val rotation = remember { mutableStateOf(0f) }
                    val isBeingSwiped = remember { mutableStateOf(false) }
                    val flipAngle by animateFloatAsState(if (isFlipped.value) 180f else 0f, label = "flip")
                    Text(
                        text = "Viewed ${progress.value.viewedProverbs.size} of ${proverbs.value.size}",
                        style = MaterialTheme.typography.bodyMedium
                    )
                    Spacer(modifier = Modifier.height(8.dp))
                    // The drag's translation and tilt combine with the flip's rotationY in a
                    // single layer. The camera distance grows with density to keep the perspective
                    // alike across screens.
                    Card(
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(1f)
                            .graphicsLayer {
                                translationX = offsetX.value
                                rotationZ = rotation.value
                                rotationY = flipAngle
                                cameraDistance = 12f * density
                            }
                            .pointerInput(Unit) {
                                // The release threshold is a third of the card's width. For
                                // example, a 900px card needs a 300px drag. Keyed on Unit, the
                                // detector is set up once and only captures remembered holders.
                                detectDragGestures(
                                    onDragStart = swipeProverbCardDragStarted(isBeingSwiped),
                                    onDragEnd = swipeProverbCardRelease(offsetX, rotation, isBeingSwiped, size.width / 3f) {
                                        // A released swipe goes through
                                        // markViewedAndAdvanceWithIndex, while the Next button
                                        // uses markViewedAndAdvance.
                                        markViewedAndAdvanceWithIndex(currentProverb, progress, sharedPrefs, isFlipped, remainingProverbs, showCompletionDialog)
                                    },
                                    onDrag = swipeProverbCardDrag(offsetX, rotation)
                                )
                            }
                            .clickable { isFlipped.value = !isFlipped.value }
                    ) {
                        // The faces swap at 90 degrees, when the card is edge-on.
                        if (flipAngle <= 90f) {
                            SwipeCardFace(proverb.lusoga, "Tap to see the meaning")
                        } else {
                            Box(Modifier.fillMaxSize().graphicsLayer(swipeProverbCardRotateY)) {
                                // The back face shows a placeholder while the explanation loads,
                                // then the text from the shared explanation holder.
                                SwipeCardFace(
                                    proverb.english,
                                    if (isLoadingExplanation.value) "Loading explanation..." else currentExplanation.value
                                )
                            }
                        }
                    }
                    Spacer(modifier = Modifier.height(12.dp))
                    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceEvenly) {
                        // Flip works like tapping the card, and turning it face up starts the
                        // explanation fetch.
                        OutlinedButton(onClick = { isFlipped.value = !isFlipped.value }) { Text("Flip") }
                        Button(onClick = {
                            markViewedAndAdvance(currentProverb, progress, sharedPrefs, isFlipped, remainingProverbs, showCompletionDialog)
                        }) { Text("Next") }
                    }
                }
            }
        }
    }

    // The dialog stays open while a proverb is selected. Closing it clears only the selection, not
    // the explanation text.
    selectedProverb.value?.let { proverb ->
        AlertDialog(
            onDismissRequest = { selectedProverb.value = null },
            confirmButton = { TextButton(onClick = { selectedProverb.value = null }) { Text("Close") } },
            title = { Text(proverb.lusoga) },
            text = {
                if (isLoadingExplanation.value) CircularProgressIndicator() else Text(currentExplanation.value)
            }
        )
    }

    // Back to cards also switches the mode, which reloads the data and restarts paging through the
    // effects.
    if (showCompletionDialog.value) {
        AlertDialog(
            onDismissRequest = { showCompletionDialog.value = false },
            title = { Text("Well done!") },
            text = { Text("You have viewed all ${proverbs.value.size} proverbs.") },
            confirmButton = {
                TextButton(onClick = {
                    restartProverbs(sharedPrefs, progress, showCompletionDialog, isFlipped, proverbs, remainingProverbs, currentProverb)
                }) { Text("Start again") }
            },
            dismissButton = {
                TextButton(onClick = {
                    showCompletionDialog.value = false
                    viewMode.value = ViewMode.CARDS
                }) { Text("Back to cards") }
            }
        )
    }
}

/** A proverb in the cards list, with its explanation and viewed actions. */
@Composable
private fun ProverbCard(proverb: Proverb, isViewed: Boolean, onExplore: () -> Unit, onMarkViewed: () -> Unit) {
    Card(modifier = Modifier.fillMaxWidth()) {
        Column(modifier = Modifier.padding(16.dp)) {
            Text(proverb.lusoga, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
            Spacer(modifier = Modifier.height(4.dp))
            Text(proverb.english, style = MaterialTheme.typography.bodyMedium, fontStyle = FontStyle.Italic)
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
                // The button turns into a disabled "Viewed" label once the id is in the viewed
                // set.
                TextButton(onClick = onMarkViewed, enabled = !isViewed) { Text(if (isViewed) "Viewed" else "Mark as viewed") }
                TextButton(onClick = onExplore) { Text("Explanation") }
            }
        }
    }
}

/** One side of the swipe card: a headline and a line below it. */
@Composable
private fun SwipeCardFace(headline: String, detail: String) {
    // Both faces of the swipe card are drawn with this layout: the front with a hint, the back
    // with the explanation.
    Column(
        modifier = Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(headline, style = MaterialTheme.typography.headlineSmall, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center)
        Spacer(modifier = Modifier.height(16.dp))
        Text(detail, style = MaterialTheme.typography.bodyMedium, textAlign = TextAlign.Center)
    }
}
