/*
 * Hosts the counting lesson: it loads the numbers once, keeps every piece of lesson state in
 * remembered values, and picks one of three views from learningMode. The flip and practice grids
 * share one gridItems list, in which ads are placed between numbers when there is no subscription.
 * The flip grid gets onNumberClick and the practice grid gets playNumber, and both of these raise
 * the tap count. The quiz reads originalNumbers and keeps its own question index, score, selection
 * and reveal flag, which are handed to small action objects.
 */
package com.galvedex.lusogahub

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Flip
import androidx.compose.material.icons.filled.Quiz
import androidx.compose.material.icons.filled.TouchApp
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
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
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.galvedex.lusogahub.utils.AudioPlayerManager
import com.galvedex.lusogahub.utils.NativeAdViewModel

/**
 * The counting lesson: numbers from api/counting in flip, quiz and practice modes. Tapped numbers
 * count as learned and play their audio where they have some.
 */
@Composable
fun CountingScreen() {
    // The same Context is used for loading, the subscription check and audio playback, and its
    // application context builds the ad view model.
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Both lists are handed to loadCountingNumbers. The quiz and its options read originalNumbers,
    // while the grids and the learned count read numbers.
    val originalNumbers = remember { mutableStateOf<List<CountingNumber>>(emptyList()) }
    val numbers = remember { mutableStateOf<List<CountingNumber>>(emptyList()) }
    val error = remember { mutableStateOf<String?>(null) }
    // Starting at true puts the spinner up on the first frame, before the load effect has run.
    val isLoading = remember { mutableStateOf(true) }
    // No ads until the check has said there is no subscription.
    val hasActiveSubscription = remember { mutableStateOf(true) }
    var learningMode by remember { mutableStateOf(CountingLearningMode.FLIP) }
    // Holds grid indices into numbers, not ids. Because it is a set, tapping the same number again
    // does not raise the learned count.
    var learnedNumbers by remember { mutableStateOf(setOf<Int>()) }
    var stats by remember { mutableStateOf(CountingLearningStats()) }
    // Passed only to the practice grid's content, which is the only code given this set.
    val flippedCards = remember { mutableStateOf(setOf<Int>()) }
    val currentQuestionIndex = remember { mutableStateOf(0) }
    val score = remember { mutableStateOf(0) }
    val selectedAnswer = remember { mutableStateOf<String?>(null) }
    val showAnswer = remember { mutableStateOf(false) }
    // The manager is remembered once per composition, so every card and playNumber share one
    // player.
    val audioPlayerManager = remember { AudioPlayerManager() }
    val audioState = audioPlayerManager.rememberAudioPlayerState()
    // The view model gets the application context rather than the screen's context, because it can
    // outlive this composition.
    val nativeAdViewModel: NativeAdViewModel = viewModel { NativeAdViewModel(context.applicationContext) }

    // Keyed on Unit, the load runs once when the screen enters composition, not on each
    // recomposition.
    LaunchedEffect(Unit) {
        loadCountingNumbers(context, originalNumbers, numbers, error, isLoading)
    }
    LaunchedEffect(Unit, block = SubscriptionCheck(context, hasActiveSubscription))
    // ReleaseOnDispose is this effect's dispose result, built around the remembered manager, so it
    // runs when the screen leaves composition.
    DisposableEffect(Unit) { ReleaseOnDispose(audioPlayerManager) }

    // Audio plays only when audioUrl is non-null, but the tap is counted either way, so numbers
    // without audio still raise totalClicks.
    val playNumber: (CountingNumber) -> Unit = { number ->
        number.audioUrl?.let { audioPlayerManager.playAudio(context, it, audioState, scope) }
        stats = stats.copy(totalClicks = stats.totalClicks + 1)
    }
    // The index is added to learnedNumbers first. getOrNull then skips an index past the end of
    // numbers, so such a tap marks the index learned but plays nothing and counts no tap.
    val onNumberClick: (Int) -> Unit = { index ->
        learnedNumbers = learnedNumbers + index
        numbers.value.getOrNull(index)?.let(playNumber)
    }
    // Numbers of three or more digits get a smaller figure.
    val isLargeNumbers = numbers.value.any { it.figure.length > 2 }

    // Recomputed only when originalNumbers changes, so the shuffled options stay fixed while the
    // quiz recomposes. Each entry holds up to three other numbers' Lusoga words plus the right
    // one, shuffled. With ten numbers every question has four options; with two numbers it has
    // two.
    val quizOptions = remember(originalNumbers.value) {
        val all = originalNumbers.value
        all.map { number ->
            (all.filter { it.id != number.id }.shuffled().take(3).map { it.lusoga } + number.lusoga).shuffled()
        }
    }

    Column(modifier = Modifier.fillMaxSize().padding(horizontal = 12.dp)) {
        Box(modifier = Modifier.padding(top = 12.dp)) { CountingTitle() }
        // The learned count is measured against numbers, while the tap count comes from stats.
        Text(
            text = "Learned ${learnedNumbers.size}/${numbers.value.size} · Taps ${stats.totalClicks}",
            fontSize = 12.sp,
            color = MaterialTheme.colorScheme.onSurfaceVariant
        )
        Row(
            modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp),
            horizontalArrangement = Arrangement.SpaceEvenly
        ) {
            // One button per enum entry. The when below must name every mode, so a new mode needs
            // its own icon and label here.
            CountingLearningMode.entries.forEach { mode ->
                val (icon, label) = when (mode) {
                    CountingLearningMode.FLIP -> Icons.Default.Flip to "Flip"
                    CountingLearningMode.QUIZ -> Icons.Default.Quiz to "Quiz"
                    CountingLearningMode.PRACTICE -> Icons.Default.TouchApp to "Practice"
                }
                // clip comes before clickable, so the ripple has rounded corners. padding comes
                // after it, so the padded area is part of the touch target.
                Column(
                    modifier = Modifier
                        .clip(RoundedCornerShape(8.dp))
                        .clickable(onClick = ModeChangeAction({ learningMode = it }, mode))
                        .padding(8.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Only the current mode is tinted primary. contentDescription is null because
                    // the label underneath names the mode.
                    Icon(
                        imageVector = icon,
                        contentDescription = null,
                        tint = if (learningMode == mode) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurfaceVariant
                    )
                    CountingLabel(label)
                }
            }
        }

        // Rebuilt on every recomposition. With an interval of N, after the N-th number (i = N-1)
        // it asks for ad 0, and after the 2N-th it asks for ad 1. A null ad adds nothing. Each
        // NumberItem keeps its index in numbers, not its grid position, so ads do not shift it.
        val gridItems = buildList {
            numbers.value.forEachIndexed { i, number ->
                add(CountingGridItem.NumberItem(number, i))
                // hasActiveSubscription starts true, so no ads are placed until the check clears
                // it.
                if (!hasActiveSubscription.value && (i + 1) % LESSON_AD_INTERVAL == 0) {
                    nativeAdViewModel.getAdAt(i / LESSON_AD_INTERVAL)?.let { add(CountingGridItem.AdItem(it)) }
                }
            }
        }
        // Number keys use the id, so they stay the same when ads are added. Ids must therefore be
        // unique, because lazy grids reject duplicate keys. Ad keys use the index passed in.
        val gridKey: (Int, CountingGridItem) -> Any = { i, item ->
            when (item) {
                is CountingGridItem.NumberItem -> "number_${item.number.id}"
                is CountingGridItem.AdItem -> "ad_$i"
            }
        }

        when {
            // Loading is checked before error, so an error shows only once loading has ended. The
            // quiz is the fallback branch.
            isLoading.value -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
            error.value != null -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                Text(error.value!!, color = MaterialTheme.colorScheme.error, textAlign = TextAlign.Center)
            }
            learningMode == CountingLearningMode.FLIP -> {
                // Rebuilt on each recomposition so it captures the current learnedNumbers.
                val itemContent = NumbersGridItemContent(
                    gridItems, originalNumbers.value, learnedNumbers, isLargeNumbers, audioPlayerManager, onNumberClick
                )
                LazyVerticalGrid(columns = GridCells.Fixed(3), modifier = Modifier.fillMaxSize()) {
                    // The key, span and contentType adapters all read the same gridItems as count,
                    // so their indices line up.
                    items(
                        count = gridItems.size,
                        key = NumbersGridItemKey(gridKey, gridItems),
                        span = NumbersGridSpanAdapter(NumbersGridItemSpan, gridItems),
                        contentType = NumbersGridNoContentType(gridItems)
                    ) { index -> with(itemContent) { Content(index) } }
                }
            }
            learningMode == CountingLearningMode.PRACTICE -> {
                // Practice gets playNumber, not onNumberClick, so taps here count and play audio
                // but never mark a number learned.
                val itemContent = CountingPracticeModeItemContent(
                    gridItems, isLargeNumbers, audioPlayerManager, playNumber, flippedCards
                )
                LazyVerticalGrid(columns = GridCells.Fixed(3), modifier = Modifier.fillMaxSize()) {
                    items(
                        count = gridItems.size,
                        key = PracticeModeItemKey(gridKey, gridItems),
                        span = CountingPracticeModeSpanAt(PracticeModeItemSpan, gridItems),
                        contentType = CountingPracticeModeContentTypeAt(gridItems)
                    ) { index -> itemContent(this, index) }
                }
            }
            else -> Column(
                modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(vertical = 8.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                val questions = originalNumbers.value
                val index = currentQuestionIndex.value
                // An empty list goes straight to the completion view with a score of 0/0.
                if (index >= questions.size) {
                    Text("Quiz complete!", fontSize = 22.sp, fontWeight = FontWeight.Bold)
                    Text("Score: ${score.value}/${questions.size}", fontSize = 18.sp)
                    Button(onClick = CountingQuizResetAction(currentQuestionIndex, score, selectedAnswer, showAnswer)) {
                        Text("Restart Quiz")
                    }
                } else {
                    val currentNumber = questions[index]
                    // The question number is shown 1-based, e.g. index 0 appears as Question 1.
                    Text("Question ${index + 1} of ${questions.size} · Score: ${score.value}", fontSize = 14.sp)
                    Text("How do you say this number in Lusoga?", fontSize = 16.sp)
                    Card(
                        modifier = Modifier.fillMaxWidth(),
                        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.primaryContainer)
                    ) {
                        Column(modifier = Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
                            // The content lambda is called with this Column as its ColumnScope
                            // receiver.
                            CountingQuizFigureContent(currentNumber)(this)
                        }
                    }
                    // quizOptions is mapped from originalNumbers in the same order, so the same
                    // index gives this question's options.
                    quizOptions[index].forEach { option ->
                        val isCorrect = option == currentNumber.lusoga
                        val isSelected = option == selectedAnswer.value
                        // The correct check comes first, so a correct choice shows green. Only a
                        // wrong chosen option turns red, and the others keep the surface colour.
                        val containerColor = when {
                            showAnswer.value && isCorrect -> Color(0xFF4CAF50)
                            showAnswer.value && isSelected -> Color(0xFFF44336)
                            else -> MaterialTheme.colorScheme.surfaceVariant
                        }
                        // White text is used only on the green and red buttons once the answer is
                        // revealed.
                        val textColor = if (showAnswer.value && (isCorrect || isSelected)) Color.White else MaterialTheme.colorScheme.onSurface
                        Button(
                            onClick = CountingQuizOptionClick(option, isCorrect, showAnswer, selectedAnswer, score),
                            modifier = Modifier.fillMaxWidth(),
                            colors = ButtonDefaults.buttonColors(containerColor = containerColor)
                        ) {
                            CountingQuizOptionContent(option, textColor, isCorrect, isSelected, showAnswer)(this)
                        }
                    }
                    // The button appears only after an answer is revealed. Its label reads Finish
                    // when index + 1 equals the number of questions, e.g. question 10 of 10.
                    if (showAnswer.value) {
                        Button(onClick = CountingQuizNextAction(currentQuestionIndex, selectedAnswer, showAnswer)) {
                            Text(if (index + 1 < questions.size) "Next" else "Finish")
                        }
                    }
                }
            }
        }
    }
}
