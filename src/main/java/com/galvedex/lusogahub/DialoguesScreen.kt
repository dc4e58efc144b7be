/*
 * Runs the dialogues section as three nested views chosen by state. DialoguesScreen holds the
 * selected category and dialogue, and shows the practice view, the category's dialogue list or the
 * main list, in that priority. Each view loads its own data from DialoguesRepository in a
 * LaunchedEffect and keeps it in remembered state, so leaving a view discards that state and
 * coming back reloads it. The main and category lists splice native ads between rows when there is
 * no subscription. The practice view steps through the lines and, after the last, saves the
 * attempt and shows a completion dialog.
 */
package com.galvedex.lusogahub

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ProvideTextStyle
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.galvedex.lusogahub.utils.AudioPlayButton
import com.galvedex.lusogahub.utils.AudioPlayerManager
import com.galvedex.lusogahub.utils.NativeAdViewModel
import com.galvedex.lusogahub.utils.UserUtils
import kotlinx.coroutines.launch

/** A native ad comes after every this many rows of a list for users without a subscription. */
private const val DIALOGUE_ROWS_BETWEEN_ADS = 3

/**
 * Interactive dialogues: categories with the user's stats, the dialogues of a category, and
 * line-by-line practice of a dialogue, whose completion is saved to the user's progress.
 */
@Composable
fun DialoguesScreen() {
    val context = LocalContext.current
    val nativeAdViewModel: NativeAdViewModel = viewModel { NativeAdViewModel(context.applicationContext) }
    // Starts false, so ads may show until loadSubscriptionStatus reports an active subscription.
    val hasActiveSubscription = remember { mutableStateOf(false) }
    val selectedCategory = remember { mutableStateOf<DialogueCategory?>(null) }
    val selectedDialogue = remember { mutableStateOf<Dialogue?>(null) }

    LaunchedEffect(Unit) {
        loadSubscriptionStatus(context, hasActiveSubscription)
    }

    val category = selectedCategory.value
    val dialogue = selectedDialogue.value
    // A selected dialogue wins over a selected category. Back from practice clears only the
    // dialogue, which returns to that category's list; back from the list clears the category. The
    // list leaves composition during practice, so its remembered dialogues are gone on return and
    // are fetched again.
    when {
        dialogue != null -> DialoguePracticeScreen(
            dialogue = dialogue,
            onBack = { selectedDialogue.value = null }
        )
        category != null -> DialogueCategoryScreen(
            category = category,
            showAds = !hasActiveSubscription.value,
            nativeAdViewModel = nativeAdViewModel,
            onDialogueClick = { selectedDialogue.value = it },
            onBack = { selectedCategory.value = null }
        )
        else -> DialoguesMainScreen(
            showAds = !hasActiveSubscription.value,
            nativeAdViewModel = nativeAdViewModel,
            onCategoryClick = { selectedCategory.value = it }
        )
    }
}

@Composable
private fun DialoguesMainScreen(
    showAds: Boolean,
    nativeAdViewModel: NativeAdViewModel,
    onCategoryClick: (DialogueCategory) -> Unit
) {
    val context = LocalContext.current
    val categories = remember { mutableStateOf<List<DialogueCategory>>(emptyList()) }
    val userStats = remember { mutableStateOf(Triple(0, 0, 0)) }
    val isLoading = remember { mutableStateOf(true) }
    val errorMessage = remember { mutableStateOf<String?>(null) }

    // Runs on entry and again when the error item's Retry sets isLoading.
    LaunchedEffect(isLoading.value) {
        if (isLoading.value) {
            val result = DialoguesRepository.getCategoriesWithStats(context)
            // DialoguesResultHandler gets all four state holders and applies the result to them.
            DialoguesResultHandler(categories, userStats, isLoading, errorMessage)(result)
            // The latest lesson is recorded only after a successful load.
            if (result is ApiResult.Success) UserUtils.updateLatestLesson(context, "dialogues")
        }
    }

    // Rebuilt when the categories, the ad flag or the number of loaded ads changes, so ads that
    // arrive later are spliced in. With DIALOGUE_ROWS_BETWEEN_ADS at 3, index 2 adds the ad at
    // slot 2 / 3 = 0 after the third category, and index 5 adds slot 1 after the sixth.
    val listItems = remember(categories.value, showAds, nativeAdViewModel.ads.size) {
        val list = mutableListOf<DialogueListItem>()
        categories.value.forEachIndexed { index, category ->
            list.add(DialogueListItem.CategoryItem(category))
            // No ad follows the last row: with exactly six categories, index 5 is the last index,
            // so only the slot 0 ad appears. A null from getAdAt leaves that slot out.
            if (showAds && (index + 1) % DIALOGUE_ROWS_BETWEEN_ADS == 0 && index < categories.value.lastIndex) {
                nativeAdViewModel.getAdAt(index / DIALOGUE_ROWS_BETWEEN_ADS)?.let { list.add(DialogueListItem.AdItem(it)) }
            }
        }
        list
    }

    // Category rows are keyed by id and ad rows by the position of that very object in listItems,
    // found by identity, so category ids must be unique for the keys to be unique.
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        item {
            ProvideTextStyle(MaterialTheme.typography.titleLarge) {
                InteractiveDialoguesTitle()
            }
        }
        // The stats header stays visible while loading and after an error, showing 0, 0, 0 until a
        // result arrives.
        item { DialoguesStatsHeader(userStats)(this) }
        when {
            isLoading.value -> item {
                Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
            }
            // The error row is handed isLoading and errorMessage; setting isLoading back to true
            // is what reruns the load effect above.
            errorMessage.value != null -> item { DialoguesErrorItem(isLoading, errorMessage)(this) }
            else -> items(
                count = listItems.size,
                key = DialoguesItemKey({ item ->
                    when (item) {
                        is DialogueListItem.CategoryItem -> "category_${item.category.id}"
                        is DialogueListItem.AdItem -> "ad_${listItems.indexOfFirst { it === item }}"
                    }
                }, listItems),
                contentType = DialoguesItemContentType(DialoguesNoContentType, listItems)
            ) { index ->
                DialoguesItemContent(listItems, onCategoryClick)(this, index)
            }
        }
    }
}

@Composable
private fun DialogueCategoryScreen(
    category: DialogueCategory,
    showAds: Boolean,
    nativeAdViewModel: NativeAdViewModel,
    onDialogueClick: (Dialogue) -> Unit,
    onBack: () -> Unit
) {
    val context = LocalContext.current
    val dialogues = remember { mutableStateOf<List<Dialogue>>(emptyList()) }
    val isLoading = remember { mutableStateOf(true) }
    val errorMessage = remember { mutableStateOf<String?>(null) }

    // The system back gesture does the same as the header's arrow.
    BackHandler(onBack = onBack)

    // Keyed on isLoading: the first run loads, and the retry below sets it true again to rerun. It
    // is set false after either result, which ends the loading branch.
    LaunchedEffect(isLoading.value) {
        if (isLoading.value) {
            when (val result = DialoguesRepository.getDialogues(context, category.id)) {
                is ApiResult.Success -> dialogues.value = result.data
                is ApiResult.Error -> errorMessage.value = result.message
            }
            isLoading.value = false
        }
    }

    // Same ad splicing as the main list, with dialogues in place of categories.
    val listItems = remember(dialogues.value, showAds, nativeAdViewModel.ads.size) {
        val list = mutableListOf<DialogueItemListItem>()
        dialogues.value.forEachIndexed { index, dialogue ->
            list.add(DialogueItemListItem.DialogueItem(dialogue))
            if (showAds && (index + 1) % DIALOGUE_ROWS_BETWEEN_ADS == 0 && index < dialogues.value.lastIndex) {
                nativeAdViewModel.getAdAt(index / DIALOGUE_ROWS_BETWEEN_ADS)?.let { list.add(DialogueItemListItem.AdItem(it)) }
            }
        }
        list
    }

    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        item { ScreenHeader(title = category.name, onBack = onBack) }
        when {
            isLoading.value -> item {
                Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
            }
            // Retry clears the error before setting isLoading, which relaunches the effect; if the
            // error stayed set, its row would still show after a successful reload.
            errorMessage.value != null -> item {
                ErrorMessage(
                    message = errorMessage.value!!,
                    onRetry = {
                        errorMessage.value = null
                        isLoading.value = true
                    }
                )
            }
            else -> items(count = listItems.size) { index ->
                DialogueCategoryItemContent(listItems, onDialogueClick)(this, index)
            }
        }
    }
}

@Composable
private fun DialoguePracticeScreen(dialogue: Dialogue, onBack: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val audioPlayerManager = remember { AudioPlayerManager() }
    val dialogueLines = remember { mutableStateOf<List<DialogueLine>>(emptyList()) }
    val isLoading = remember { mutableStateOf(true) }
    // The Previous and Next handlers keep this index between 0 and the last line.
    val currentLineIndex = remember { mutableStateOf(0) }
    val dialogueStarted = remember { mutableStateOf(false) }
    val showCompletionDialog = remember { mutableStateOf(false) }
    // Opening the dialogue is an attempt; every restart adds one.
    val attempts = remember { mutableStateOf(dialogue.attempts + 1) }
    // Stays 0 until Start is pressed; the time spent is measured from it.
    val startTime = remember { mutableStateOf(0L) }
    val score = remember { mutableStateOf(0) }

    BackHandler(onBack = onBack)
    // The audio manager is passed to DialogueAudioDisposable, whose result is the dispose handler
    // run when practice leaves composition.
    DisposableEffect(Unit) { DialogueAudioDisposable(audioPlayerManager) }

    // Keyed on the dialogue id; DialogueLinesResultHandler gets the lines and loading holders to
    // fill from the fetched result.
    LaunchedEffect(dialogue.id) {
        DialogueLinesResultHandler(dialogueLines, isLoading)(DialoguesRepository.getDialogueLines(context, dialogue.id))
    }

    // Next steps forward until the last line; pressing it on the last line finishes the attempt
    // instead.
    val onNext: () -> Unit = {
        if (currentLineIndex.value < dialogueLines.value.size - 1) {
            currentLineIndex.value = currentLineIndex.value + 1
        } else {
            // The score is the share of the dialogue's lines practised in this attempt.
            val linesPractised = minOf(currentLineIndex.value + 1, dialogueLines.value.size)
            // With 8 lines, finishing happens at index 7, so linesPractised is min(8, 8) = 8 and
            // the score is 8 * 100 / 8 = 100; an empty list gives 0 without dividing by zero.
            score.value = if (dialogueLines.value.isEmpty()) 0 else linesPractised * 100 / dialogueLines.value.size
            // Whole seconds since Start; 95,500 ms gives 95.
            val timeSpent = (System.currentTimeMillis() - startTime.value) / 1000
            // The dialog opens at once; the save runs in the screen's coroutine scope, and its
            // result goes to DialogueSaveResultLogger, not to the dialog.
            showCompletionDialog.value = true
            scope.launch {
                DialogueSaveResultLogger(
                    DialoguesRepository.saveProgress(
                        context,
                        DialogueProgress(dialogue.id, completed = true, score = score.value, attempts = attempts.value),
                        timeSpent
                    )
                )
            }
        }
    }

    // Null when there are no lines, which picks the empty-dialogue branch; the loading branch is
    // checked before it.
    val currentLine = dialogueLines.value.getOrNull(currentLineIndex.value)
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        item { ScreenHeader(title = dialogue.title, onBack = onBack) }
        when {
            isLoading.value -> item { CircularProgressIndicator() }
            currentLine == null -> item { Text("This dialogue has no lines yet.") }
            !dialogueStarted.value -> item {
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    Text(dialogue.description, textAlign = TextAlign.Center)
                    Text(
                        "${dialogueLines.value.size} lines · Attempt ${attempts.value}",
                        style = MaterialTheme.typography.labelMedium,
                        modifier = Modifier.padding(top = 8.dp)
                    )
                    // The start time is taken before DialogueStartAction flips dialogueStarted, so
                    // the timer covers the whole practice.
                    Button(
                        onClick = {
                            startTime.value = System.currentTimeMillis()
                            DialogueStartAction(dialogueStarted)()
                        },
                        modifier = Modifier.padding(top = 16.dp)
                    ) {
                        Text("Start Dialogue")
                    }
                }
            }
            else -> {
                item {
                    Text("Line ${currentLineIndex.value + 1} of ${dialogueLines.value.size}")
                    LinearProgressIndicator(
                        progress = { (currentLineIndex.value + 1).toFloat() / dialogueLines.value.size },
                        modifier = Modifier.fillMaxWidth().padding(top = 8.dp)
                    )
                }
                item { DialogueLineCard(currentLine)(this) }
                item {
                    // Captured here because inside the Card and Column lambdas this refers to
                    // their own scopes, while DialogueLineText needs the item's LazyItemScope.
                    val itemScope = this
                    Card(
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(16.dp),
                        colors = CardDefaults.cardColors(containerColor = Color(0xFF3B82F6))
                    ) {
                        Column(
                            modifier = Modifier.fillMaxWidth().padding(24.dp),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            DialogueLineText(currentLine)(itemScope)
                            Text(
                                currentLine.englishText,
                                color = Color.White.copy(alpha = 0.85f),
                                textAlign = TextAlign.Center,
                                modifier = Modifier.padding(top = 8.dp)
                            )
                            // The play button appears only for lines with audio; the repository
                            // turns an empty or "null" audio_url into null.
                            if (currentLine.audioUrl != null) {
                                AudioPlayButton(
                                    audioUrl = currentLine.audioUrl,
                                    modifier = Modifier.padding(top = 12.dp),
                                    manager = audioPlayerManager
                                )
                            }
                        }
                    }
                }
                item {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(12.dp)
                    ) {
                        // Previous is disabled on the first line, so the index never goes below 0.
                        TextButton(
                            onClick = { currentLineIndex.value = currentLineIndex.value - 1 },
                            enabled = currentLineIndex.value > 0,
                            modifier = Modifier.weight(1f)
                        ) {
                            Text("Previous")
                        }
                        // DialoguePracticeNextLabel picks Next's label from the index and the
                        // lines.
                        Button(onClick = onNext, modifier = Modifier.weight(1f)) {
                            DialoguePracticeNextLabel(currentLineIndex, dialogueLines)(this)
                        }
                    }
                }
            }
        }
    }

    if (showCompletionDialog.value) {
        // Done passes onBack and the dialog flag to DialogueCompletionAction; Practice Again
        // passes the dialog flag, index, started flag, attempts and start time to
        // DialogueRestartAction.
        AlertDialog(
            onDismissRequest = DialoguesScreenNoOp,
            title = { Text("Dialogue Complete!") },
            text = { Text("Score: ${score.value}%\nAttempt ${attempts.value}") },
            confirmButton = {
                TextButton(onClick = { DialogueCompletionAction(onBack, showCompletionDialog)() }) { Text("Done") }
            },
            dismissButton = {
                TextButton(
                    onClick = { DialogueRestartAction(showCompletionDialog, currentLineIndex, dialogueStarted, attempts, startTime)() }
                ) {
                    Text("Practice Again")
                }
            }
        )
    }
}

/** A back arrow and a title above a dialogues sub-screen. */
@Composable
private fun ScreenHeader(title: String, onBack: () -> Unit) {
    // Used by the category and practice views, whose BackHandler calls the same onBack as this
    // arrow.
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        IconButton(onClick = onBack) {
            Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
        }
        Text(title, style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold)
    }
}
