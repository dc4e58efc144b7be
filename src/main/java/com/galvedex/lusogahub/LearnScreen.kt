/*
 * Lays out the Learn menu as one lazy column and uses a locally held subscription flag to choose
 * which premium button and section title to show. A boolean showSubscription replaces the whole
 * menu with the subscription management screen; both premium buttons set it, and that screen's
 * back action or the system back clears it. The hasActiveSubscription flag is filled by
 * SubscriptionCheck, which runs as a LaunchedEffect keyed on showSubscription. The six module
 * definitions are fixed and remembered once, then split into rows of two that LearningModuleRow
 * draws with the same navigation callbacks that ContinueLearningItem receives.
 */
package com.galvedex.lusogahub

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.MenuBook
import androidx.compose.material.icons.filled.CalendarMonth
import androidx.compose.material.icons.automirrored.filled.Chat
import androidx.compose.material.icons.filled.Numbers
import androidx.compose.material.icons.filled.RecordVoiceOver
import androidx.compose.material.icons.filled.SortByAlpha
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.galvedex.lusogahub.models.LearningModule

/**
 * The Learn menu: welcome card, Continue Learning, the premium row (Get Premium Access without a
 * subscription, Manage Subscription with one) and the module cards two to a row. MainActivity
 * shows it to signed-in users only.
 */
@Composable
fun LearnScreen(
    modifier: Modifier = Modifier,
    onAlphabet: () -> Unit,
    onCounting: () -> Unit,
    onDaysMonths: () -> Unit,
    onCommonPhrases: () -> Unit,
    onGrammar: () -> Unit,
    onDialogues: () -> Unit,
    onHome: () -> Unit
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // These two are passed on as MutableState holders rather than plain values, so the item and
    // the effect that receive them work on the same state this screen reads.
    val isFetchingLatestLesson = remember { mutableStateOf(false) }
    val hasActiveSubscription = remember { mutableStateOf(false) }
    var showSubscription by remember { mutableStateOf(false) }

    // Checked again on coming back from the subscription screen, where a plan may have been bought.
    LaunchedEffect(showSubscription, block = SubscriptionCheck(context, hasActiveSubscription))

    if (showSubscription) {
        // While the subscription screen is up, the system back gesture closes it instead of
        // leaving Learn.
        BackHandler { showSubscription = false }
        SubscriptionManagementScreen(modifier = modifier, onNavigateBack = { showSubscription = false })
        // Returning early skips the menu for this composition, so only one of the two screens is
        // drawn at a time.
        return
    }

    val modules = remember {
        listOf(
            LearningModule("Alphabet", "Letters and their sounds", "Lesson 1", "Beginner", Icons.Default.SortByAlpha, Color(0xFF3B82F6)),
            LearningModule("Counting", "Numbers in Lusoga", "Lesson 2", "Beginner", Icons.Default.Numbers, Color(0xFF10B981)),
            LearningModule("Days & Months", "Days of the week and months", "Lesson 3", "Beginner", Icons.Default.CalendarMonth, Color(0xFFF59E0B)),
            LearningModule("Common Phrases", "Everyday greetings and sayings", "Lesson 4", "Beginner", Icons.AutoMirrored.Filled.Chat, Color(0xFFEF4444)),
            LearningModule("Grammar Guide", "How Lusoga sentences work", "Lesson 5", "Intermediate", Icons.AutoMirrored.Filled.MenuBook, Color(0xFF8B5CF6)),
            LearningModule("Interactive Dialogues", "Practise real conversations", "Lesson 6", "Intermediate", Icons.Default.RecordVoiceOver, Color(0xFF14B8A6))
        )
    }
    // chunked(2) turns the six modules into three rows: Alphabet with Counting, Days & Months with
    // Common Phrases, and Grammar Guide with Interactive Dialogues; an odd count would leave a
    // last row of one.
    val rows = remember(modules) { modules.chunked(2) }

    LazyColumn(
        modifier = modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        item(content = ComposableSingletonsLearn.welcomeCard)
        item {
            ContinueLearningItem(
                isFetchingLatestLesson,
                scope,
                context,
                onAlphabet,
                onCounting,
                onDaysMonths,
                onCommonPhrases,
                onGrammar,
                onDialogues
            )
        }
        // A subscriber gets a 48 dp outlined Manage button followed by the plain title; anyone
        // else gets the taller 56 dp amber button and a different title item. Both buttons open
        // the subscription screen.
        if (hasActiveSubscription.value) {
            item {
                OutlinedButton(
                    onClick = { showSubscription = true },
                    modifier = Modifier.fillMaxWidth().height(48.dp),
                    content = ComposableSingletonsLearn.manageSubscriptionLabel
                )
            }
            item(content = ComposableSingletonsLearn.modulesTitle)
        } else {
            item {
                Button(
                    onClick = { showSubscription = true },
                    modifier = Modifier.fillMaxWidth().height(56.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFF59E0B), contentColor = Color.White),
                    content = ComposableSingletonsLearn.getPremiumLabel
                )
            }
            item(content = ComposableSingletonsLearn.modulesTitleBelowPremium)
        }
        // There is one lazy item per row, so rows.size is 3 here; each row receives its index and
        // the full list of rows.
        items(rows.size) { rowIndex ->
            LearningModuleRow(
                rowIndex,
                rows,
                onAlphabet,
                onCounting,
                onDaysMonths,
                onCommonPhrases,
                onGrammar,
                onDialogues
            )
        }
        item(content = ComposableSingletonsLearn.bottomSpacer)
    }
}
