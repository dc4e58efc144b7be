/*
 * Lays out one row of learning module cards inside a lazy list, taking the row by index from a
 * list of pre-grouped rows. Each card gets an equal weighted share of the width and a click
 * handler that picks one of six navigation callbacks by matching the module's title. A row holding
 * a single module gets a weighted spacer, so the lone card takes half the width instead of
 * stretching across the whole row.
 */
package com.galvedex.lusogahub

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.galvedex.lusogahub.models.LearningModule

/**
 * Row of learning modules - reused in LazyColumn
 */
@Composable
internal fun LazyItemScope.LearningModuleRow(
    rowIndex: Int,
    items: List<List<LearningModule>>,
    onNavigateToAlphabet: () -> Unit,
    onNavigateToCounting: () -> Unit,
    onNavigateToDaysMonths: () -> Unit,
    onNavigateToCommonPhrases: () -> Unit,
    onNavigateToGrammar: () -> Unit,
    onNavigateToDialogues: () -> Unit
) {
    // rowIndex must be a valid index into items, or this throws IndexOutOfBoundsException.
    val rowItems = items[rowIndex]
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.Top
        ) {
            // remember is keyed on the module and all six callbacks, so each click lambda is
            // rebuilt only when one of them changes.
            rowItems.forEach { module ->
                LearningModuleCard(
                    module = module,
                modifier = Modifier.weight(1f),
                onClick = remember(
                    module,
                    onNavigateToAlphabet,
                    onNavigateToCounting,
                    onNavigateToDaysMonths,
                    onNavigateToCommonPhrases,
                    onNavigateToGrammar,
                    onNavigateToDialogues
                ) {
                    {
                        // Titles must match these strings exactly; any other title falls through
                        // the when, and clicking that card does nothing.
                        when (module.title) {
                            "Alphabet" -> onNavigateToAlphabet()
                            "Counting" -> onNavigateToCounting()
                            "Days & Months" -> onNavigateToDaysMonths()
                            "Common Phrases" -> onNavigateToCommonPhrases()
                            "Grammar Guide" -> onNavigateToGrammar()
                            "Interactive Dialogues" -> onNavigateToDialogues()
                        }
                    }
                }
                )
            }
            // Fill remaining space if row has only 1 item
        if (rowItems.size == 1) {
                // The card and this spacer each have weight 1, so the card gets half of the width
                // left after the 12.dp gap.
                Spacer(modifier = Modifier.weight(1f))
            }
    }
}
