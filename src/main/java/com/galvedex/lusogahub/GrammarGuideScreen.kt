/*
 * Builds the grammar guide screen. On first composition it loads the grammar content and then the
 * quiz questions from GrammarRepository. It shows a top bar, a tab row and a lazy list whose items
 * depend on the selected section. The screen-level holders for content, sound, quiz visibility and
 * stats are passed as MutableState objects into the section items, so screen and items share the
 * same values. Stats grow in two ways: a tab change adds that section to a set, and the quiz
 * dialog reports each checked answer. playGrammarSound speaks a word through one text-to-speech
 * engine shared by every caller in the process.
 */
package com.galvedex.lusogahub

import android.content.Context
import android.speech.tts.TextToSpeech
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.selection.selectable
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.VolumeOff
import androidx.compose.material.icons.automirrored.filled.VolumeUp
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.galvedex.lusogahub.utils.UserUtils

/**
 * Grammar guide: one section at a time (picked from the tabs), the content loaded from the
 * backend, a sound toggle for the tap-to-hear words and the practice quiz with its stats.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun GrammarGuideScreen() {
    // This context is used for the repository calls, for the latest-lesson update and by the
    // section items.
    val context = LocalContext.current
    // The content stays null until the first fetch succeeds. The content sections read it, but
    // BASICS and PRACTICE do not.
    val grammarContentState = remember { mutableStateOf<GrammarContent?>(null) }
    // Sound starts on. The icon, its description and each section's tap-to-hear hint all follow
    // this flag.
    val soundEnabledState = remember { mutableStateOf(true) }
    // The quiz dialog is composed only while this is true. Because removing the dialog drops its
    // remembered state, each opening starts a fresh quiz.
    val showQuizState = remember { mutableStateOf(false) }
    // The section shown on opening counts as studied.
    val statsState = remember { mutableStateOf<GrammarStats?>(GrammarStats(sectionsCompleted = setOf(GrammarSection.BASICS))) }
    // The tab row and the when over sections both key off this value.
    var selectedSection by remember { mutableStateOf(GrammarSection.BASICS) }
    // This is set only when the content fetch fails. It is shown only on sections that need
    // content.
    var errorMessage by remember { mutableStateOf<String?>(null) }
    // The list stays empty if the quiz fetch fails, and the dialog then reports that no questions
    // are available.
    var quizQuestions by remember { mutableStateOf<List<GrammarQuizQuestion>>(emptyList()) }

    // The Unit key runs this once per entry into composition. The quiz fetch waits for the content
    // fetch and runs whatever that returned. A failed quiz fetch is ignored because the cast to
    // Success yields null.
    LaunchedEffect(Unit) {
        when (val result = GrammarRepository.getGrammarContent(context)) {
            is ApiResult.Success -> {
                grammarContentState.value = result.data
                // The latest lesson is recorded only after content has loaded.
                UserUtils.updateLatestLesson(context, "grammar")
            }
            is ApiResult.Error -> errorMessage = result.message
        }
        (GrammarRepository.getQuizQuestions(context) as? ApiResult.Success)?.let { quizQuestions = it.data }
    }

    // Sections are kept in a set, so revisits do not count twice. For example, BASICS, then VERBS,
    // then BASICS again leaves two sections. If the stats are null, this does nothing.
    val onSectionChange: (GrammarSection) -> Unit = { section ->
        selectedSection = section
        statsState.value = statsState.value?.let { it.copy(sectionsCompleted = it.sectionsCompleted + section) }
    }

    Column(modifier = Modifier.fillMaxSize()) {
        // The actions slot holds one icon button that flips the sound flag. The icon and its
        // description both read the current value.
        TopAppBar(
            title = ComposableSingletonsGrammarGuideScreen.topBarTitle,
            actions = {
                IconButton(onClick = { soundEnabledState.value = !soundEnabledState.value }) {
                    Icon(
                        imageVector = if (soundEnabledState.value) Icons.AutoMirrored.Filled.VolumeUp else Icons.AutoMirrored.Filled.VolumeOff,
                        contentDescription = if (soundEnabledState.value) "Turn sound off" else "Turn sound on"
                    )
                }
            }
        )
        // The tabs are built from entries in order, so the ordinal of the selected section is also
        // the index of its tab.
        ScrollableTabRow(selectedTabIndex = selectedSection.ordinal, edgePadding = 8.dp) {
            GrammarSection.entries.forEach { section ->
                Tab(
                    selected = section == selectedSection,
                    onClick = SectionChangeAction(onSectionChange, section),
                    text = { Text("${section.icon} ${section.title}") }
                )
            }
        }
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // BASICS and PRACTICE show built-in content, so only the other sections wait for the
            // loaded content.
            val needsContent = selectedSection != GrammarSection.BASICS && selectedSection != GrammarSection.PRACTICE
            // While content is missing, a status row sits above the section's own items: the error
            // text if the fetch failed, otherwise a loading item.
            if (needsContent && grammarContentState.value == null) {
                val message = errorMessage
                if (message != null) {
                    item { Text(message, color = MaterialTheme.colorScheme.error) }
                } else {
                    item(content = ComposableSingletonsGrammarGuideScreen.loadingItem)
                }
            }
            // The when is exhaustive over GrammarSection, so adding an enum entry forces a new
            // branch here.
            when (selectedSection) {
                GrammarSection.BASICS -> item(content = ComposableSingletonsGrammarGuideScreen.basicsSection)
                // NOUNS adds nothing until content is present. The other content sections add
                // their item anyway and receive the state holder itself.
                GrammarSection.NOUNS -> grammarContentState.value?.let { content ->
                    item(content = ComposableSingletonsGrammarGuideScreen.nounClassesIntro)
                    // Each noun class gets its own lazy item: category, singular/plural pair, then
                    // an example with its translation.
                    items(content.nounClasses) { nounClass ->
                        Card(modifier = Modifier.fillMaxWidth()) {
                            Column(modifier = Modifier.padding(16.dp)) {
                                Text("${nounClass.icon} ${nounClass.category}", fontWeight = FontWeight.Bold)
                                Text("${nounClass.singular} / ${nounClass.plural}", style = MaterialTheme.typography.titleMedium)
                                Text("${nounClass.example} (${nounClass.translation})", style = MaterialTheme.typography.bodyMedium)
                            }
                        }
                    }
                }
                // These items receive the MutableState holders rather than their values, so they
                // can read the content and sound flag themselves.
                GrammarSection.VERBS -> item { VerbsSectionItem(grammarContentState, soundEnabledState, context).run { Content() } }
                GrammarSection.PRONOUNS -> item { PronounsSectionItem(grammarContentState, soundEnabledState, context).run { Content() } }
                GrammarSection.ADJECTIVES -> item { AdjectivesSectionItem(grammarContentState, soundEnabledState, context).run { Content() } }
                GrammarSection.SENTENCE -> item { SentenceStructureSectionItem(grammarContentState, soundEnabledState, context).run { Content() } }
                GrammarSection.QUESTIONS -> item { QuestionsSectionItem(grammarContentState, soundEnabledState, context).run { Content() } }
                // The practice item gets the quiz flag and the stats holder, the same objects that
                // the dialog below reads and updates.
                GrammarSection.PRACTICE -> item { PracticeExercisesItem(showQuizState, statsState).run { Content() } }
            }
        }
    }

    // The dialog sits outside the Column, so it overlays the whole screen while it is shown.
    if (showQuizState.value) {
        GrammarQuizDialog(
            questions = quizQuestions,
            onAnswerChecked = { correct ->
                statsState.value = (statsState.value ?: GrammarStats()).let {
                    it.copy(quizScore = it.quizScore + if (correct) 1 else 0, totalQuestions = it.totalQuestions + 1)
                }
            },
            onDismiss = { showQuizState.value = false }
        )
    }
}

/**
 * Lists the verb cards under an intro card. The hint row appears only when sound is on, but
 * tapping a card always passes the verb's infinitive to onVerbClick.
 */
@Composable
fun VerbsAndTensesSection(verbs: List<VerbConjugation>, soundEnabled: Boolean, onVerbClick: (String) -> Unit) {
    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        IntroCard(ComposableSingletonsGrammarGuideScreen.verbsIntroCard)
        if (soundEnabled) Row(verticalAlignment = Alignment.CenterVertically, content = ComposableSingletonsGrammarGuideScreen.tapToHearHint)
        verbs.forEach { verb ->
            Card(onClick = { onVerbClick(verb.infinitive) }, modifier = Modifier.fillMaxWidth()) {
                Column(modifier = Modifier.padding(16.dp)) {
                    Text("${verb.infinitive} – ${verb.meaning}", fontWeight = FontWeight.Bold)
                    Text("Present: ${verb.present}", style = MaterialTheme.typography.bodyMedium)
                    Text("Past: ${verb.past}", style = MaterialTheme.typography.bodyMedium)
                    Text("Future: ${verb.future}", style = MaterialTheme.typography.bodyMedium)
                }
            }
        }
    }
}

/**
 * Lists the pronoun cards. A tap passes the Lusoga form to the callback, and the pronoun's type is
 * shown at the right edge.
 */
@Composable
fun PronounsSection(pronouns: List<Pronoun>, soundEnabled: Boolean, onPronounClick: (String) -> Unit) {
    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        IntroCard(ComposableSingletonsGrammarGuideScreen.pronounsIntroCard)
        if (soundEnabled) Row(verticalAlignment = Alignment.CenterVertically, content = ComposableSingletonsGrammarGuideScreen.tapToHearHint)
        pronouns.forEach { pronoun ->
            Card(onClick = { onPronounClick(pronoun.lusoga) }, modifier = Modifier.fillMaxWidth()) {
                Row(modifier = Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
                    // The weight makes the text column take the remaining width, so the type label
                    // stays pinned to the end of the row.
                    Column(modifier = Modifier.weight(1f)) {
                        Text(pronoun.lusoga, fontWeight = FontWeight.Bold)
                        Text(pronoun.english, style = MaterialTheme.typography.bodyMedium)
                    }
                    Text(pronoun.type, style = MaterialTheme.typography.labelMedium, color = MaterialTheme.colorScheme.primary)
                }
            }
        }
    }
}

/**
 * The card itself is not clickable here. Only the example buttons inside it are.
 */
@Composable
fun AdjectivesSection(adjectives: List<Adjective>, soundEnabled: Boolean, onAdjectiveClick: (String) -> Unit) {
    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        IntroCard(ComposableSingletonsGrammarGuideScreen.adjectivesIntroCard)
        if (soundEnabled) Row(verticalAlignment = Alignment.CenterVertically, content = ComposableSingletonsGrammarGuideScreen.tapToHearHint)
        adjectives.forEach { adjective ->
            Card(modifier = Modifier.fillMaxWidth()) {
                Column(modifier = Modifier.padding(16.dp)) {
                    Text("${adjective.root} – ${adjective.meaning}", fontWeight = FontWeight.Bold)
                    // Each example is its own tap target.
                    adjective.examples.forEach { example ->
                        TextButton(onClick = { onAdjectiveClick(example) }) { Text(example) }
                    }
                }
            }
        }
    }
}

/**
 * Lists the sentence examples. A tap passes the Lusoga sentence to the callback, and each card
 * shows its structure label under the translation.
 */
@Composable
fun SentenceStructureSection(examples: List<GrammarExample>, soundEnabled: Boolean, onExampleClick: (String) -> Unit) {
    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        IntroCard(ComposableSingletonsGrammarGuideScreen.sentencesIntroCard)
        if (soundEnabled) Row(verticalAlignment = Alignment.CenterVertically, content = ComposableSingletonsGrammarGuideScreen.tapToHearHint)
        examples.forEach { example ->
            Card(onClick = { onExampleClick(example.lusoga) }, modifier = Modifier.fillMaxWidth()) {
                Column(modifier = Modifier.padding(16.dp)) {
                    Text(example.lusoga, fontWeight = FontWeight.Bold)
                    Text(example.english, style = MaterialTheme.typography.bodyMedium)
                    Text(example.structure, style = MaterialTheme.typography.labelMedium, color = MaterialTheme.colorScheme.primary)
                }
            }
        }
    }
}

/**
 * Lists the question words. A tap passes the Lusoga word to the callback, and each card also shows
 * an example with its translation.
 */
@Composable
fun QuestionsSection(questions: List<QuestionWord>, soundEnabled: Boolean, onQuestionClick: (String) -> Unit) {
    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        IntroCard(ComposableSingletonsGrammarGuideScreen.questionsIntroCard)
        if (soundEnabled) Row(verticalAlignment = Alignment.CenterVertically, content = ComposableSingletonsGrammarGuideScreen.tapToHearHint)
        questions.forEach { question ->
            Card(onClick = { onQuestionClick(question.lusoga) }, modifier = Modifier.fillMaxWidth()) {
                Column(modifier = Modifier.padding(16.dp)) {
                    Text("${question.lusoga} – ${question.english}", fontWeight = FontWeight.Bold)
                    Text("${question.example} (${question.translation})", style = MaterialTheme.typography.bodyMedium)
                }
            }
        }
    }
}

/**
 * Shows the quiz launcher card, and below it the progress card, which appears only when the stats
 * are not null.
 */
@Composable
fun PracticeExercisesSection(onExerciseClick: () -> Unit, stats: GrammarStats?) {
    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Card(modifier = Modifier.fillMaxWidth()) {
            Column(modifier = Modifier.padding(16.dp)) {
                Text("Practice Quiz", style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
                Text("Answer questions from every section; each answer is explained.", style = MaterialTheme.typography.bodyMedium)
                Spacer(modifier = Modifier.height(12.dp))
                Button(onClick = onExerciseClick, content = ComposableSingletonsGrammarGuideScreen.startQuizLabel)
            }
        }
        stats?.let {
            Card(modifier = Modifier.fillMaxWidth()) {
                Column(modifier = Modifier.padding(16.dp)) {
                    Text("Your Progress", style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
                    // The count is of distinct tabs visited, BASICS and PRACTICE included. Opening
                    // the screen and then tapping PRACTICE already reads 2.
                    Text("Sections studied: ${it.sectionsCompleted.size} of ${GrammarSection.entries.size}")
                    // These are the screen's running totals across every quiz taken, not the
                    // dialog's own score for the current run.
                    Text("Quiz score: ${it.quizScore} of ${it.totalQuestions}")
                }
            }
        }
    }
}

/**
 * Gives every section's intro the same full-width card in the primary container colour, with the
 * caller's content inside.
 */
@Composable
private fun IntroCard(content: @Composable ColumnScope.() -> Unit) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.primaryContainer),
        content = content
    )
}

/**
 * The practice quiz, one question at a time: pick an option, check it (the result and its
 * explanation show, and [onAnswerChecked] counts it), then move on; the last one leads to the score.
 */
@Composable
private fun GrammarQuizDialog(
    questions: List<GrammarQuizQuestion>,
    onAnswerChecked: (Boolean) -> Unit,
    onDismiss: () -> Unit
) {
    // None of these remember calls has a key, so this state lasts only while the dialog stays
    // composed.
    var index by remember { mutableIntStateOf(0) }
    var selectedAnswer by remember { mutableStateOf<String?>(null) }
    var checked by remember { mutableStateOf(false) }
    var score by remember { mutableIntStateOf(0) }
    var finished by remember { mutableStateOf(false) }
    // This is null when the list is empty, and every branch below tests that first.
    val question = questions.getOrNull(index)

    AlertDialog(
        onDismissRequest = onDismiss,
        icon = ComposableSingletonsGrammarGuideScreen.quizDialogIcon,
        title = {
            Text(
                when {
                    // The null test comes before finished, so an empty quiz never shows the
                    // complete title.
                    question == null -> "Practice Quiz"
                    finished -> "Quiz Complete"
                    else -> "Question ${index + 1} of ${questions.size}"
                }
            )
        },
        text = {
            when {
                question == null -> Text("No practice questions are available right now.")
                // The score is out of the full question count, since every question must be
                // checked before the results button appears.
                finished -> Text("You scored $score out of ${questions.size}.")
                else -> Column {
                    Text("${question.category.icon} ${question.category.title}", style = MaterialTheme.typography.labelMedium)
                    Text(question.question, style = MaterialTheme.typography.titleMedium)
                    Spacer(modifier = Modifier.height(8.dp))
                    // Each option row is selectable, and selection is locked once the answer has
                    // been checked.
                    question.options.forEach { option ->
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .selectable(selected = option == selectedAnswer, enabled = !checked, onClick = { selectedAnswer = option }),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // The radio's onClick is null, so taps are handled only by the row's
                            // selectable modifier and the whole row is a single tap target.
                            RadioButton(selected = option == selectedAnswer, onClick = null, enabled = !checked)
                            Spacer(modifier = Modifier.width(8.dp))
                            Text(option)
                        }
                    }
                    if (checked) {
                        Spacer(modifier = Modifier.height(8.dp))
                        // An answer is correct only if the option string exactly matches
                        // correctAnswer.
                        val correct = selectedAnswer == question.correctAnswer
                        Text(
                            if (correct) "Correct!" else "Not quite. The answer is: ${question.correctAnswer}",
                            color = if (correct) Color(0xFF2E7D32) else MaterialTheme.colorScheme.error,
                            fontWeight = FontWeight.Bold
                        )
                        Text(question.explanation, style = MaterialTheme.typography.bodyMedium)
                    }
                }
            }
        },
        confirmButton = {
            when {
                // When there are no questions, or after the results are shown, Close is the only
                // button.
                question == null || finished -> TextButton(onClick = onDismiss, content = ComposableSingletonsGrammarGuideScreen.closeLabel)
                // Check stays disabled until an option is picked. Setting checked swaps this
                // button out, so each question is scored and reported at most once.
                !checked -> Button(
                    onClick = {
                        checked = true
                        val correct = selectedAnswer == question.correctAnswer
                        if (correct) score++
                        onAnswerChecked(correct)
                    },
                    enabled = selectedAnswer != null,
                    content = ComposableSingletonsGrammarGuideScreen.checkAnswerLabel
                )
                // Before the last question, Next moves on and clears both the selection and the
                // checked flag.
                index < questions.lastIndex -> Button(
                    onClick = {
                        index++
                        selectedAnswer = null
                        checked = false
                    },
                    content = ComposableSingletonsGrammarGuideScreen.nextQuestionLabel
                )
                else -> Button(onClick = { finished = true }, content = ComposableSingletonsGrammarGuideScreen.seeResultsLabel)
            }
        },
        dismissButton = if (question != null && !finished) {
            { TextButton(onClick = onDismiss, content = ComposableSingletonsGrammarGuideScreen.closeLabel) }
        } else {
            // With no dismiss button in those states, the single Close above is not doubled.
            null
        }
    )
}

/**
 * The engine, the application context it was made with, its ready flag and the text waiting for it
 * are all file-level, so every caller shares them.
 */
private var grammarTextToSpeech: TextToSpeech? = null
private var grammarTtsContext: Context? = null
private var grammarTtsReady = false
private var pendingGrammarText: String? = null

/**
 * Reads [text] aloud with the device's text-to-speech engine. The engine is made once per
 * application; a tap before it is ready is spoken as soon as it is.
 */
fun playGrammarSound(context: Context, text: String) {
    // The engine is tied to the application context rather than to the caller's, so it is not
    // bound to one screen.
    val appContext = context.applicationContext
    val tts = grammarTextToSpeech
    // A live engine is reused only if it was made with this same application context.
    if (tts != null && grammarTtsContext === appContext) {
        // QUEUE_FLUSH cuts off anything still being spoken. Before the engine is ready, only the
        // latest tap is kept.
        if (grammarTtsReady) tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, "grammar") else pendingGrammarText = text
        return
    }
    // An engine made with another context is shut down before a new one is built.
    tts?.shutdown()
    grammarTtsReady = false
    // The text is stored before the engine is built, so the init callback can find it whenever it
    // fires.
    pendingGrammarText = text
    grammarTtsContext = appContext
    // Ready is set only on SUCCESS. The pending text is cleared either way, so after a failed
    // start that text is not spoken.
    grammarTextToSpeech = TextToSpeech(appContext) { status ->
        grammarTtsReady = status == TextToSpeech.SUCCESS
        val pending = pendingGrammarText
        pendingGrammarText = null
        if (grammarTtsReady && pending != null) {
            // The utterance id is the same fixed string that the direct speak call above uses.
            grammarTextToSpeech?.speak(pending, TextToSpeech.QUEUE_FLUSH, null, "grammar")
        }
    }
}
