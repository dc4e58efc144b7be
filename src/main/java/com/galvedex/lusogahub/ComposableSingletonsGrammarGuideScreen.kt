package com.galvedex.lusogahub

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowForward
import androidx.compose.material.icons.automirrored.filled.VolumeUp
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.EmojiEvents
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Quiz
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * Each val is read once when this object initializes, so every caller gets the same lambda
 * instance. The receiver type must match the slot it is passed to: LazyItemScope for list items,
 * ColumnScope for column bodies, RowScope for row bodies.
 */
object ComposableSingletonsGrammarGuideScreen {
    internal val topBarTitle: @Composable () -> Unit = @Composable {
        // The top bar's title slot; GrammarGuideTitle sets only the weight, the bar gives the rest.
        GrammarGuideTitle()
    }

    internal val quizDialogIcon: @Composable () -> Unit = @Composable {
        // The practice quiz dialog's icon; the dialog tints it with its own icon colour.
        Icon(
            imageVector = Icons.Default.Quiz,
            contentDescription = null
        )
    }

    internal val loadingItem: @Composable LazyItemScope.() -> Unit = @Composable {
        // Shown in place of a section while the grammar content is still loading.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(32.dp),
            contentAlignment = Alignment.Center
        ) {
            CircularProgressIndicator()
        }
    }

    internal val basicsSection: @Composable LazyItemScope.() -> Unit = @Composable {
        // The Language Basics section needs no loaded content: four fixed cards, 12dp apart.
        Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
            Card(modifier = Modifier.fillMaxWidth(), content = ComposableSingletonsGrammarGuideScreen.vowelsCard)
            Card(modifier = Modifier.fillMaxWidth(), content = ComposableSingletonsGrammarGuideScreen.wordOrderCard)
            Card(modifier = Modifier.fillMaxWidth(), content = ComposableSingletonsGrammarGuideScreen.nounClassesCard)
            Card(modifier = Modifier.fillMaxWidth(), content = ComposableSingletonsGrammarGuideScreen.verbPartsCard)
        }
    }

    internal val nounClassesIntro: @Composable LazyItemScope.() -> Unit = @Composable {
        // Heads the Nouns & Classes section, above one card per noun class.
        Text(
            text = "Every Lusoga noun belongs to a class. The class prefix changes from singular to " +
                "plural, and adjectives, pronouns and verbs take a matching prefix.",
            style = MaterialTheme.typography.bodyMedium,
            color = MaterialTheme.colorScheme.onBackground
        )
    }

    internal val vowelsCard: @Composable ColumnScope.() -> Unit = @Composable {
        // First Language Basics card.
        CardText(
            title = "Vowels and sounds",
            text = "Lusoga has five vowels: a, e, i, o, u. A doubled vowel (aa, ee, ii) is held longer and can change the meaning of a word."
        )
    }

    internal val wordOrderCard: @Composable ColumnScope.() -> Unit = @Composable {
        // Second Language Basics card.
        CardText(
            title = "Word order",
            text = "Sentences follow Subject + Verb + Object: Omwana alya emmere (The child eats food)."
        )
    }

    internal val nounClassesCard: @Composable ColumnScope.() -> Unit = @Composable {
        // Third Language Basics card.
        CardText(
            title = "Noun classes",
            text = "Nouns are grouped by their prefix (omu-/aba-, eki-/ebi-, en-/en- ...). Words that go with a noun agree with its class."
        )
    }

    internal val verbPartsCard: @Composable ColumnScope.() -> Unit = @Composable {
        // Fourth Language Basics card.
        CardText(
            title = "Verbs are built in parts",
            text = "Subject prefix + tense marker + root + ending: n-a-kol-a gives nakola (I worked)."
        )
    }

    internal val verbsIntroCard: @Composable ColumnScope.() -> Unit = @Composable {
        // Intro card of the Verbs & Tenses section.
        CardText(
            title = "How verbs work",
            text = "The infinitive starts with oku- (okukola, to work). The tense shows in the prefix: n- for now, na- for the past, ndi- for the future."
        )
    }

    internal val pronounsIntroCard: @Composable ColumnScope.() -> Unit = @Composable {
        // Intro card of the Pronouns section.
        CardText(
            title = "Pronouns",
            text = "Pronouns stand alone for emphasis. Inside a verb the person is a prefix: n- (I), o- (you), a- (he/she), tu- (we), mu- (you all), ba- (they)."
        )
    }

    internal val adjectivesIntroCard: @Composable ColumnScope.() -> Unit = @Composable {
        // Intro card of the Adjectives section.
        CardText(
            title = "Adjectives",
            text = "Adjectives follow the noun and take its class prefix: omuntu omulungi (a good person), abantu abalungi (good people)."
        )
    }

    internal val tapToHearHint: @Composable RowScope.() -> Unit = @Composable {
        // The hint the sections show while sound is on; both parts use the theme's primary colour.
        Icon(
            imageVector = Icons.AutoMirrored.Filled.VolumeUp,
            contentDescription = null,
            tint = MaterialTheme.colorScheme.primary,
            modifier = Modifier.size(16.dp)
        )
        Spacer(modifier = Modifier.width(6.dp))
        Text(
            text = "Tap a word to hear it",
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.primary
        )
    }

    internal val sentencesIntroCard: @Composable ColumnScope.() -> Unit = @Composable {
        // Intro card of the Sentence Structure section.
        CardText(
            title = "Building sentences",
            text = "The basic order is Subject + Verb + Object. Object pronouns go inside the verb: Nkwagala (I love you)."
        )
    }

    internal val questionsIntroCard: @Composable ColumnScope.() -> Unit = @Composable {
        // Intro card of the Questions section.
        CardText(
            title = "Asking questions",
            text = "Most question words come at the end of the sentence: Ogenda wa? (Where are you going?)."
        )
    }

    internal val startQuizLabel: @Composable RowScope.() -> Unit = @Composable {
        // Label of the Practice section's button that opens the quiz.
        Icon(
            imageVector = Icons.Default.PlayArrow,
            contentDescription = null,
            modifier = Modifier.size(20.dp)
        )
        Spacer(modifier = Modifier.width(8.dp))
        Text(text = "Start Practice Quiz")
    }

    internal val checkAnswerLabel: @Composable RowScope.() -> Unit = @Composable {
        // Label of the quiz button that checks the chosen option.
        Icon(
            imageVector = Icons.Default.Check,
            contentDescription = null,
            modifier = Modifier.size(20.dp)
        )
        Spacer(modifier = Modifier.width(8.dp))
        Text(text = "Check Answer")
    }

    internal val nextQuestionLabel: @Composable RowScope.() -> Unit = @Composable {
        // Label of the quiz button that moves on after an answer was checked.
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowForward,
            contentDescription = null,
            modifier = Modifier.size(20.dp)
        )
        Spacer(modifier = Modifier.width(8.dp))
        Text(text = "Next Question")
    }

    internal val seeResultsLabel: @Composable RowScope.() -> Unit = @Composable {
        // Label of the quiz button shown after the last question is checked.
        Icon(
            imageVector = Icons.Default.EmojiEvents,
            contentDescription = null,
            modifier = Modifier.size(20.dp)
        )
        Spacer(modifier = Modifier.width(8.dp))
        Text(text = "See Results")
    }

    internal val closeLabel: @Composable RowScope.() -> Unit = @Composable {
        // Label of the quiz dialog's button that closes it; no colour is set, so it follows the button.
        Icon(
            imageVector = Icons.Default.Close,
            contentDescription = null,
            modifier = Modifier.size(18.dp)
        )
        Spacer(modifier = Modifier.width(8.dp))
        Text(text = "Close")
    }
}

/** A card body: a bold title over a paragraph, padded in from the card's edges. */
@Composable
private fun CardText(title: String, text: String) {
    Text(
        text = title,
        modifier = Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp),
        style = MaterialTheme.typography.titleMedium,
        fontWeight = FontWeight.Bold
    )
    Spacer(modifier = Modifier.height(4.dp))
    Text(
        text = text,
        modifier = Modifier.padding(start = 16.dp, end = 16.dp, bottom = 16.dp),
        style = MaterialTheme.typography.bodyMedium
    )
}
