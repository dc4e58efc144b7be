/*
 * Loads the days-and-months lesson once from DaysMonthsRepository and shows it under three tabs: a
 * two-column grid of days, one of months, each followed by their phrases, and a quiz built from
 * both lists. All state lives in values remembered by DaysMonthsScreen. The loaded data feeds the
 * quiz questions and the audio lookups. The quiz counters are shared by onAnswerSelected, the
 * completion effect and LessonQuiz, and the subscription flag decides whether native ads are
 * spliced into the grids. DaysSectionKeyAt and the other ...At adapters look cells up by grid
 * index in the very list they are given, so that list must be the one the grid counts.
 */
package com.galvedex.lusogahub

import android.widget.Toast
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.galvedex.lusogahub.utils.AudioPlayerManager
import com.galvedex.lusogahub.utils.NativeAdViewModel
import com.galvedex.lusogahub.utils.UserUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The days and months lesson (api/days-months): days and months grids with their phrases, and a
 * quiz over both whose finished attempt is saved on the server.
 */
@Composable
fun DaysMonthsScreen() {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // data, error and isLoading are set only by the load effect below; data stays null on failure,
    // which sends the screen to the error text once isLoading is false.
    var data by remember { mutableStateOf<DaysMonthsData?>(null) }
    var error by remember { mutableStateOf<String?>(null) }
    var isLoading by remember { mutableStateOf(true) }
    // No ads until the check has said there is no subscription.
    val hasActiveSubscription = remember { mutableStateOf(true) }
    // mode picks the tab, and its ordinal doubles as the TabRow index, which holds because the
    // tabs are created from DaysMonthsMode.entries in that same order.
    var mode by remember { mutableStateOf(DaysMonthsMode.DAYS) }
    // The quiz counters are kept as MutableState holders, not delegated values, because LessonQuiz
    // and QuizResetAction receive the holders themselves and change them.
    val currentQuestionIndex = remember { mutableStateOf(0) }
    val score = remember { mutableStateOf(0) }
    val selectedAnswer = remember { mutableStateOf<String?>(null) }
    val showAnswer = remember { mutableStateOf(false) }
    // quizStats is kept apart from score: it counts every answered question and is what gets
    // saved, and its sessionStartTime is the base for the time taken.
    var quizStats by remember { mutableStateOf(QuizStats()) }
    // Remembered so that recomposition keeps the same player; audioState is the state it plays
    // into.
    val audioPlayerManager = remember { AudioPlayerManager() }
    val audioState = audioPlayerManager.rememberAudioPlayerState()
    // Built with the application context, since the view model is scoped beyond this composable
    // and should not keep the activity.
    val nativeAdViewModel: NativeAdViewModel = viewModel { NativeAdViewModel(context.applicationContext) }

    // Keyed on Unit, so the lesson is fetched once when the screen enters composition. On success
    // it is also recorded as the user's latest lesson; a failure keeps data null and stores the
    // server message or the fallback, and isLoading ends either way.
    LaunchedEffect(Unit) {
        val response = DaysMonthsRepository.getData(context)
        if (response.success && response.data != null) {
            data = response.data
            UserUtils.updateLatestLesson(context, "days_months")
        } else {
            error = response.message ?: "Failed to load days and months"
        }
        isLoading = false
    }
    // SubscriptionCheck is the effect's body and is given the flag to write its answer into.
    LaunchedEffect(Unit, block = SubscriptionCheck(context, hasActiveSubscription))
    // The value ReleaseOnDispose returns serves as the dispose result, so it runs with this
    // screen's audio manager when the screen leaves composition.
    DisposableEffect(Unit) { ReleaseOnDispose(audioPlayerManager) }

    // Cards hand over the Lusoga word; its day or month says where the recording is.
    val onPlayAudio: (String) -> Unit = { word ->
        val audioFile = data?.days?.firstOrNull { it.lusoga == word }?.audioFile
            ?: data?.months?.firstOrNull { it.lusoga == word }?.audioFile
        if (audioFile != null) {
            // Days are searched before months, so a word found in both plays the day's recording.
            audioPlayerManager.playAudio(context, audioFile, audioState, scope)
        } else {
            // A word with no match in either list, or a match without an audio file, gets only
            // this toast.
            Toast.makeText(context, "No audio yet for $word", Toast.LENGTH_SHORT).show()
        }
    }

    // Rebuilt only when data changes, so the shuffled options stay fixed across recompositions.
    // Days come first, then months. Each question's options are up to three other entries of the
    // same list plus the correct word, shuffled again. With seven days, a day question gets 3 of
    // the 6 other days plus its own word, four options in all; with only two months, a month
    // question gets just two.
    val questions = remember(data) {
        val days = data?.days.orEmpty()
        val months = data?.months.orEmpty()
        days.map { day ->
            QuizQuestion(
                question = "What is \"${day.english}\" in Lusoga?",
                correct = day.lusoga,
                options = (days.filter { it.id != day.id }.shuffled().take(3).map { it.lusoga } + day.lusoga).shuffled(),
                type = "day",
                contentId = day.id
            )
        } + months.map { month ->
            QuizQuestion(
                question = "What is \"${month.english}\" in Lusoga?",
                correct = month.lusoga,
                options = (months.filter { it.id != month.id }.shuffled().take(3).map { it.lusoga } + month.lusoga).shuffled(),
                type = "month",
                contentId = month.id
            )
        }
    }
    // Reads the question at the current index, so it must only be called while that index is below
    // questions.size. score feeds LessonQuiz, while quizStats keeps the totals the completion
    // effect saves.
    val onAnswerSelected: (String) -> Unit = { answer ->
        val isCorrect = answer == questions[currentQuestionIndex.value].correct
        selectedAnswer.value = answer
        showAnswer.value = true
        if (isCorrect) score.value = score.value + 1
        quizStats = quizStats.copy(
            totalQuestions = quizStats.totalQuestions + 1,
            correctAnswers = quizStats.correctAnswers + if (isCorrect) 1 else 0
        )
    }
    // Passing the last question finishes the quiz; the attempt is saved once.
    LaunchedEffect(currentQuestionIndex.value) {
        // The index equals questions.size only once the last question has been passed. The
        // isNotEmpty check stops an empty quiz, where index 0 already equals size 0, from saving
        // an attempt.
        if (questions.isNotEmpty() && currentQuestionIndex.value == questions.size) {
            // Whole seconds since the session started; integer division truncates, so 95,500 ms
            // counts as 95.
            val timeTaken = (System.currentTimeMillis() - quizStats.sessionStartTime) / 1000
            val saved = DaysMonthsRepository.saveQuizAttempt(context, quizStats.totalQuestions, quizStats.correctAnswers, timeTaken)
            withContext(Dispatchers.Main) {
                // The toast is raised on the main dispatcher and reports whether the repository
                // accepted the attempt.
                Toast.makeText(
                    context,
                    if (saved) "Quiz attempt saved" else "Could not save your quiz attempt",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    Column(modifier = Modifier.fillMaxSize()) {
        Box(modifier = Modifier.padding(start = 12.dp, top = 12.dp, bottom = 8.dp)) { DaysAndMonthsTitle() }
        TabRow(selectedTabIndex = mode.ordinal) {
            DaysMonthsMode.entries.forEach { tab ->
                Tab(
                    selected = mode == tab,
                    onClick = { mode = tab },
                    text = {
                        Text(
                            when (tab) {
                                DaysMonthsMode.DAYS -> "Days"
                                DaysMonthsMode.MONTHS -> "Months"
                                DaysMonthsMode.QUIZ -> "Quiz"
                            }
                        )
                    }
                )
            }
        }

        // Copied to a local val because data is a delegated property, which Kotlin cannot
        // smart-cast; the branches after the null check rely on content being non-null.
        val content = data
        when {
            // Loading is checked first; once it ends, a null content means the load failed and the
            // stored error is shown.
            isLoading -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
            content == null -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                Text(error.orEmpty(), color = MaterialTheme.colorScheme.error, textAlign = TextAlign.Center)
            }
            mode == DaysMonthsMode.DAYS -> {
                // Ads are interleaved among the days: after each day whose i + 1 divides by
                // LESSON_AD_INTERVAL, the ad at slot i / LESSON_AD_INTERVAL is added, so the first
                // ad follows day number LESSON_AD_INTERVAL and uses slot 0. Subscribers get none,
                // a slot for which getAdAt has nothing stays empty, and an ad may follow the last
                // day.
                val items = buildList<DaysMonthsGridItem<DayOfWeek>> {
                    content.days.forEachIndexed { i, day ->
                        add(DaysMonthsGridItem.RealItem(day))
                        if (!hasActiveSubscription.value && (i + 1) % LESSON_AD_INTERVAL == 0) {
                            nativeAdViewModel.getAdAt(i / LESSON_AD_INTERVAL)?.let { add(DaysMonthsGridItem.AdItem(it)) }
                        }
                    }
                }
                // The cell content, key, span and content type all index this same items list, so
                // each sees exactly the cells the grid counts.
                val itemContent = DaysSectionItemContent(items, onPlayAudio)
                LazyVerticalGrid(columns = GridCells.Fixed(2), modifier = Modifier.fillMaxSize().padding(8.dp)) {
                    // Keys must be unique within the grid, so day ids must not repeat; an ad is
                    // keyed by its position in items.
                    items(
                        count = items.size,
                        key = DaysSectionKeyAt({ i, item ->
                            when (item) {
                                is DaysMonthsGridItem.RealItem -> "day_${item.value.id}"
                                is DaysMonthsGridItem.AdItem -> "ad_$i"
                            }
                        }, items),
                        span = DaysSectionSpanAt(DaysSectionItemSpan, items),
                        contentType = DaysSectionContentTypeAt(items)
                    ) { index -> itemContent(this, index) }
                    // The day phrases and then the general phrases follow the days as full-width
                    // rows; a section with an empty list is skipped.
                    phraseSection("Day Phrases", content.dayPhrases, NullContentType)
                    phraseSection("General Phrases", content.generalPhrases, NullItemKey.INSTANCE)
                }
            }
            mode == DaysMonthsMode.MONTHS -> {
                // Built like the day list, with the same interval and the same ad slots starting
                // at 0.
                val items = buildList<DaysMonthsGridItem<MonthOfYear>> {
                    content.months.forEachIndexed { i, month ->
                        add(DaysMonthsGridItem.RealItem(month))
                        if (!hasActiveSubscription.value && (i + 1) % LESSON_AD_INTERVAL == 0) {
                            nativeAdViewModel.getAdAt(i / LESSON_AD_INTERVAL)?.let { add(DaysMonthsGridItem.AdItem(it)) }
                        }
                    }
                }
                val itemContent = MonthsSectionItemContent(items, onPlayAudio)
                LazyVerticalGrid(columns = GridCells.Fixed(2), modifier = Modifier.fillMaxSize().padding(8.dp)) {
                    items(
                        count = items.size,
                        key = MonthsSectionKeyAt({ i, item ->
                            when (item) {
                                is DaysMonthsGridItem.RealItem -> "month_${item.value.id}"
                                is DaysMonthsGridItem.AdItem -> "ad_$i"
                            }
                        }, items),
                        span = MonthsSectionSpanAt(MonthsSectionItemSpan, items),
                        contentType = MonthsSectionContentTypeAt(items)
                    ) { index -> itemContent(this, index) }
                    // Month phrases, then the same general phrases the days tab shows.
                    phraseSection("Month Phrases", content.monthPhrases, NoItemKey)
                    phraseSection("General Phrases", content.generalPhrases, NullItemKey.INSTANCE)
                }
            }
            else -> Box(modifier = Modifier.padding(horizontal = 12.dp)) {
                // LessonQuiz gets the state holders themselves and moves the index; restarting
                // also swaps in a fresh QuizStats, so the saved totals start over.
                LessonQuiz(
                    questions = questions,
                    currentQuestionIndex = currentQuestionIndex,
                    score = score,
                    selectedAnswer = selectedAnswer,
                    showAnswer = showAnswer,
                    onAnswerSelected = onAnswerSelected,
                    onRestart = {
                        QuizResetAction(currentQuestionIndex, score, selectedAnswer, showAnswer).invoke()
                        quizStats = QuizStats()
                    }
                )
            }
        }
    }
}

/** A heading and the phrases under it, each across the whole grid row; nothing when there are none. */
private fun LazyGridScope.phraseSection(title: String, phrases: List<CommonPhrase>, contentType: (CommonPhrase) -> Any?) {
    if (phrases.isEmpty()) return
    // The heading is one item spanning maxLineSpan, the whole row of the two-column grid.
    item(span = { GridItemSpan(maxLineSpan) }) {
        Text(title, fontSize = 16.sp, fontWeight = FontWeight.Bold, modifier = Modifier.padding(start = 4.dp, top = 16.dp, bottom = 4.dp))
    }
    // Each phrase card also spans the row, and the caller's contentType function is applied to
    // each phrase.
    items(phrases, span = { GridItemSpan(maxLineSpan) }, contentType = contentType) { phrase ->
        Card(
            modifier = Modifier.fillMaxWidth().padding(4.dp),
            colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.secondaryContainer)
        ) {
            Column(modifier = Modifier.padding(12.dp)) {
                Text(phrase.lusoga, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                Text(phrase.english, fontSize = 13.sp)
                // Pronunciation and context are optional, and their lines are left out when null;
                // pronunciation is wrapped in slashes.
                phrase.pronunciation?.let { Text("/$it/", fontSize = 12.sp, fontStyle = FontStyle.Italic) }
                phrase.context?.let { Text(it, fontSize = 12.sp, color = MaterialTheme.colorScheme.onSurfaceVariant) }
            }
        }
    }
}
