/*
 * The alphabet lesson screen keeps all of its state in remembered values inside AlphabetScreen and
 * switches among a flip grid, a quiz and a practice grid according to learningMode. Two effects
 * keyed on Unit start once: AlphabetLoader is given both letter lists plus the error and loading
 * flags, and SubscriptionCheck is given the subscription flag that decides whether ad slots are
 * built. The click lambdas defined here update the learned set and the stats, and play audio
 * through one shared AudioPlayerManager. LessonQuiz only reads the quiz state it is handed and
 * changes it through onAnswerSelected and the action objects built from that same state.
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
import androidx.compose.foundation.lazy.grid.GridItemSpan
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
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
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

/** Users without a subscription get a native ad after every this many cards. */
internal const val LESSON_AD_INTERVAL = 6

/**
 * The alphabet lesson: letters from api/alphabet in flip, quiz and practice modes. Tapped letters
 * count as learned; with sound on, a tap also plays the letter's audio.
 */
@Composable
fun AlphabetScreen() {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // originalAlphabets feeds the quiz questions, while alphabets feeds both grids and the learned
    // count, so the quiz is rebuilt only when originalAlphabets itself is replaced.
    val originalAlphabets = remember { mutableStateOf<List<AlphabetLetter>>(emptyList()) }
    val alphabets = remember { mutableStateOf<List<AlphabetLetter>>(emptyList()) }
    val error = remember { mutableStateOf<String?>(null) }
    val isLoading = remember { mutableStateOf(true) }
    // No ads until the check has said there is no subscription.
    val hasActiveSubscription = remember { mutableStateOf(true) }
    var learningMode by remember { mutableStateOf(LearningMode.FLIP) }
    var soundEnabled by remember { mutableStateOf(true) }
    // Holds positions in alphabets, not letter ids, and being a set a letter tapped many times
    // still counts once toward the learned total.
    var learnedLetters by remember { mutableStateOf(setOf<Int>()) }
    var stats by remember { mutableStateOf(LearningStats()) }
    // Flip state for the practice grid lives here and is handed to PracticeModeItem, whereas
    // flip-mode cards keep their own state inside AlphabetCard.
    val flippedCards = remember { mutableStateOf(setOf<Int>()) }
    // The quiz state is remembered at screen level rather than inside LessonQuiz, so a quiz left
    // mid-way resumes at the same question after switching modes and back.
    val currentQuestionIndex = remember { mutableStateOf(0) }
    val score = remember { mutableStateOf(0) }
    val selectedAnswer = remember { mutableStateOf<String?>(null) }
    val showAnswer = remember { mutableStateOf(false) }
    // One player for the whole screen, kept across recompositions and handed to every card;
    // ReleaseOnDispose receives it when the screen leaves composition.
    val audioPlayerManager = remember { AudioPlayerManager() }
    val audioState = audioPlayerManager.rememberAudioPlayerState()
    // The view model is created with the application context, not the activity context, through
    // the factory lambda.
    val nativeAdViewModel: NativeAdViewModel = viewModel { NativeAdViewModel(context.applicationContext) }

    // Keyed on Unit, both effects run once per entry into composition and are not restarted by
    // recomposition.
    LaunchedEffect(Unit, block = AlphabetLoader(context, originalAlphabets, alphabets, error, isLoading))
    LaunchedEffect(Unit, block = SubscriptionCheck(context, hasActiveSubscription))
    DisposableEffect(Unit) { ReleaseOnDispose(audioPlayerManager) }

    // Does nothing when sound is off or the letter has no audioUrl.
    val playLetter: (AlphabetLetter) -> Unit = { letter ->
        if (soundEnabled) {
            letter.audioUrl?.let { audioPlayerManager.playAudio(context, it, audioState, scope) }
        }
    }
    // A flip-mode tap marks the position learned, counts a click and plays the sound; getOrNull
    // skips the sound when the index no longer lies within alphabets.
    val onLetterClick: (Int) -> Unit = { index ->
        learnedLetters = learnedLetters + index
        stats = stats.copy(totalClicks = stats.totalClicks + 1)
        alphabets.value.getOrNull(index)?.let(playLetter)
    }
    // Practice taps count as clicks and play sound but never add to the learned set.
    val onPracticeClick: (Int) -> Unit = { index ->
        stats = stats.copy(totalClicks = stats.totalClicks + 1)
        alphabets.value.getOrNull(index)?.let(playLetter)
    }

    // Each letter gets one question whose options are up to three other letters' capitals plus its
    // own, shuffled. With two letters A and B, A's question has only the options A and B; with one
    // letter, the only option is the answer. Options are shuffled only when the list changes, not
    // on every recomposition.
    val quizQuestions = remember(originalAlphabets.value) {
        val letters = originalAlphabets.value
        letters.map { letter ->
            QuizQuestion(
                question = "Which letter sounds like: ${letter.sound ?: letter.lower}?",
                correct = letter.upper,
                options = (letters.filter { it.id != letter.id }.shuffled().take(3).map { it.upper } + letter.upper).shuffled(),
                type = "alphabet",
                contentId = letter.id
            )
        }
    }
    // Assumes currentQuestionIndex is in range, which holds because LessonQuiz shows options only
    // while the index is below the question count. A wrong answer resets the streak to 0. stats is
    // not handed to QuizResetAction, so its totals carry over a restart while score is given to
    // it.
    val onAnswerSelected: (String) -> Unit = { answer ->
        val isCorrect = answer == quizQuestions[currentQuestionIndex.value].correct
        selectedAnswer.value = answer
        showAnswer.value = true
        if (isCorrect) score.value = score.value + 1
        stats = stats.copy(
            correctAnswers = stats.correctAnswers + if (isCorrect) 1 else 0,
            streakCount = if (isCorrect) stats.streakCount + 1 else 0
        )
    }

    Column(modifier = Modifier.fillMaxSize().padding(horizontal = 12.dp)) {
        Box(modifier = Modifier.padding(top = 12.dp)) { LusogaAlphabetTitle() }
        // The learned count is measured against alphabets, the list the flip grid shows.
        Text(
            text = "Learned ${learnedLetters.size}/${alphabets.value.size} · Correct ${stats.correctAnswers} · Streak ${stats.streakCount}",
            fontSize = 12.sp,
            color = MaterialTheme.colorScheme.onSurfaceVariant
        )
        Row(
            modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Builds one tappable icon per LearningMode; the current mode's icon is tinted
            // primary.
            LearningMode.entries.forEach { mode ->
                val (icon, label) = when (mode) {
                    LearningMode.FLIP -> Icons.Default.Flip to "Flip"
                    LearningMode.QUIZ -> Icons.Default.Quiz to "Quiz"
                    LearningMode.PRACTICE -> Icons.Default.TouchApp to "Practice"
                }
                Column(
                    modifier = Modifier
                        .clip(RoundedCornerShape(8.dp))
                        .clickable(onClick = ModeSelectAction({ learningMode = it }, mode))
                        .padding(8.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Icon(
                        imageVector = icon,
                        contentDescription = null,
                        tint = if (learningMode == mode) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurfaceVariant
                    )
                    ControlLabel(label)
                }
            }
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                // The lambda given to SoundToggleListener negates soundEnabled itself rather than
                // using a value from the Switch.
                Switch(checked = soundEnabled, onCheckedChange = SoundToggleListener { soundEnabled = !soundEnabled })
                ControlLabel("Sound")
            }
        }

        when {
            // Order matters: loading hides any error, and an error hides every mode.
            isLoading.value -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
            error.value != null -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                Text(error.value!!, color = MaterialTheme.colorScheme.error, textAlign = TextAlign.Center)
            }
            learningMode == LearningMode.FLIP -> {
                // After every LESSON_AD_INTERVAL-th letter an ad slot is tried: with an interval
                // of 6, i = 5 asks getAdAt(0) and i = 11 asks getAdAt(1). A null ad adds nothing.
                // No slots appear while hasActiveSubscription is still true.
                val gridItems = buildList {
                    alphabets.value.forEachIndexed { i, letter ->
                        add(AlphabetGridItem.LetterItem(letter, i))
                        if (!hasActiveSubscription.value && (i + 1) % LESSON_AD_INTERVAL == 0) {
                            nativeAdViewModel.getAdAt(i / LESSON_AD_INTERVAL)?.let { add(AlphabetGridItem.AdItem(it)) }
                        }
                    }
                }
                val itemContent = AlphabetGridItemContent(gridItems, learnedLetters, audioPlayerManager, onLetterClick)
                LazyVerticalGrid(columns = GridCells.Fixed(3), modifier = Modifier.fillMaxSize()) {
                    // Letters are keyed by id and ads by their position in gridItems, keeping keys
                    // distinct; AlphabetItemSpan makes ads span the full row, and every item
                    // reports the same content type.
                    items(
                        count = gridItems.size,
                        key = AlphabetGridKeyAt({ i, item ->
                            when (item) {
                                is AlphabetGridItem.LetterItem -> "letter_${item.letter.id}"
                                is AlphabetGridItem.AdItem -> "ad_$i"
                            }
                        }, gridItems),
                        span = AlphabetGridSpanAt(AlphabetItemSpan, gridItems),
                        contentType = AlphabetGridContentTypeAt(gridItems)
                    ) { index -> itemContent(this, index) }
                }
            }
            learningMode == LearningMode.QUIZ -> LessonQuiz(
                questions = quizQuestions,
                currentQuestionIndex = currentQuestionIndex,
                score = score,
                selectedAnswer = selectedAnswer,
                showAnswer = showAnswer,
                onAnswerSelected = onAnswerSelected,
                onRestart = QuizResetAction(currentQuestionIndex, score, selectedAnswer, showAnswer)
            )
            else -> {
                val letters = alphabets.value
                // The practice grid uses alphabets directly, with one cell per letter and keys
                // built from letter ids.
                val practiceItem = PracticeModeItem(letters, audioPlayerManager, onPracticeClick, flippedCards)
                LazyVerticalGrid(columns = GridCells.Fixed(3), modifier = Modifier.fillMaxSize()) {
                    items(
                        count = letters.size,
                        key = PracticeItemKey({ _, letter -> "practice_${letter.id}" }, letters),
                        span = PracticeItemSpan({ _, _, _ -> GridItemSpan(1) }, letters),
                        contentType = PracticeItemContentType(letters)
                    ) { index -> practiceItem(this, index) }
                }
            }
        }
    }
}

/**
 * A multiple-choice quiz over [questions]: one question at a time, the answer marked once chosen,
 * then Next (Finish on the last), and the score with a restart at the end. The caller's
 * [onAnswerSelected] records the choice and the score.
 */
@Composable
internal fun LessonQuiz(
    questions: List<QuizQuestion>,
    currentQuestionIndex: MutableState<Int>,
    score: MutableState<Int>,
    selectedAnswer: MutableState<String?>,
    showAnswer: MutableState<Boolean>,
    onAnswerSelected: (String) -> Unit,
    onRestart: () -> Unit
) {
    // Read once per composition, so every branch below works from the same question index.
    val index = currentQuestionIndex.value
    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(vertical = 8.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        // The end screen appears as soon as the index reaches the question count, and at once for
        // an empty list, where it shows Score 0/0.
        if (index >= questions.size) {
            Text("Quiz complete!", fontSize = 22.sp, fontWeight = FontWeight.Bold)
            Text("Score: ${score.value}/${questions.size}", fontSize = 18.sp)
            Button(onClick = onRestart) { Text("Restart Quiz") }
        } else {
            val question = questions[index]
            Text("Question ${index + 1} of ${questions.size}", fontSize = 14.sp)
            Text("Score: ${score.value}", fontSize = 14.sp, fontWeight = FontWeight.Bold)
            Card(modifier = Modifier.fillMaxWidth()) {
                Text(
                    text = question.question,
                    modifier = Modifier.fillMaxWidth().padding(24.dp),
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center
                )
            }
            // Before answering, every option is primary. Afterwards the correct option is green, a
            // wrong choice is red and the rest are gray. The correct check comes first, so a right
            // choice shows green.
            question.options.forEach { option ->
                val containerColor = when {
                    !showAnswer.value -> MaterialTheme.colorScheme.primary
                    option == question.correct -> Color(0xFF4CAF50)
                    option == selectedAnswer.value -> Color(0xFFF44336)
                    else -> Color.Gray
                }
                Button(
                    onClick = QuizOptionClick(showAnswer.value, onAnswerSelected, option),
                    modifier = Modifier.fillMaxWidth(),
                    colors = ButtonDefaults.buttonColors(containerColor = containerColor)
                ) {
                    Text(option, fontSize = 18.sp)
                }
            }
            // The last question labels its button Finish: with 26 questions, index 25 gives 25 + 1
            // = 26, which is not below 26.
            if (showAnswer.value) {
                Text(
                    text = if (selectedAnswer.value == question.correct) "Correct!" else "The answer is ${question.correct}",
                    fontWeight = FontWeight.Bold
                )
                Button(onClick = CountingQuizNextAction(currentQuestionIndex, selectedAnswer, showAnswer)) {
                    Text(if (index + 1 < questions.size) "Next" else "Finish")
                }
            }
        }
    }
}
