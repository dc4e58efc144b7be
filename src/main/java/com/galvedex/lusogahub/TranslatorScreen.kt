/*
 * Shows an English–Lusoga translator. The typed text and the chosen direction go to
 * TranslationRepository.translate, and the returned translation appears in a card along with any
 * words that had no match. All state is held in remembered Compose values: the direction flag, the
 * input, the last translation and a busy flag. The busy flag disables the button while a request
 * runs. The coroutine scope comes from rememberCoroutineScope, so a request still running is
 * cancelled if the screen leaves the composition. Blank input and API errors are reported with
 * toasts rather than in the layout.
 */
package com.galvedex.lusogahub

import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * English <-> Lusoga translator: the text goes to the API and its translation comes back; the
 * swap icon turns the direction round. Links on to the translation service.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TranslatorScreen(onNavigateToMain: () -> Unit, onNavigateToTranslationService: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // True means English to Lusoga; the labels, the field hint and the language codes sent to the
    // API are all derived from this one flag.
    var fromEnglish by remember { mutableStateOf(true) }
    var inputText by remember { mutableStateOf("") }
    // Holds the translated text and the list of words the API could not translate; null means
    // there is nothing to show, either before the first request or right after a swap.
    var translation by remember { mutableStateOf<Pair<String, List<String>>?>(null) }
    // Set before the request and cleared when it returns; while it is true the Translate button is
    // disabled and reads "Translating...", so a second request cannot start over the first.
    var isTranslating by remember { mutableStateOf(false) }
    // For example, with fromEnglish true the left label is "English", the right is "Lusoga" and
    // the request goes from "en" to "xog"; one tap on the swap icon reverses all three.
    val source = if (fromEnglish) "English" else "Lusoga"
    val target = if (fromEnglish) "Lusoga" else "English"

    Column(modifier = Modifier.fillMaxSize()) {
        TopAppBar(
            title = { Text("Translator", fontWeight = FontWeight.Bold) },
            navigationIcon = {
                IconButton(onClick = onNavigateToMain) {
                    Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
                }
            }
        )
        Column(
            modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(source, Modifier.weight(1f), fontWeight = FontWeight.Bold, textAlign = TextAlign.Center)
                // The old translation is dropped on a swap because it was made in the other
                // direction and would otherwise sit under the wrong target label in the result
                // card.
                IconButton(onClick = { fromEnglish = !fromEnglish; translation = null }) {
                    TranslatorScreenSwapIcon()
                }
                Text(target, Modifier.weight(1f), fontWeight = FontWeight.Bold, textAlign = TextAlign.Center)
            }
            OutlinedTextField(
                value = inputText,
                onValueChange = { inputText = it },
                label = { Text("Enter $source text") },
                modifier = Modifier.fillMaxWidth(),
                minLines = 3
            )
            // Input that is empty or only spaces is refused locally with a toast and never reaches
            // the API.
            Button(
                onClick = {
                    if (inputText.isBlank()) {
                        Toast.makeText(context, "Please enter text to translate", Toast.LENGTH_SHORT).show()
                    } else {
                        isTranslating = true
                        // Toasts need the main thread.
                        scope.launch(Dispatchers.Main) {
                            val from = if (fromEnglish) "en" else "xog"
                            val to = if (fromEnglish) "xog" else "en"
                            // A Success replaces the shown translation; an Error leaves any
                            // previous translation on screen and shows the server's message in a
                            // long toast.
                            when (val result = TranslationRepository.translate(context, inputText, from, to)) {
                                is ApiResult.Success -> translation = result.data
                                is ApiResult.Error -> Toast.makeText(context, result.message, Toast.LENGTH_LONG).show()
                            }
                            // Reached after either branch of the when, so the button is re-enabled
                            // whether the call succeeded or failed.
                            isTranslating = false
                        }
                    }
                },
                enabled = !isTranslating,
                modifier = Modifier.fillMaxWidth()
            ) {
                Text(if (isTranslating) "Translating..." else "Translate")
            }
            // The pair is destructured into the translated text and the unmatched words; the card
            // appears only once a translation exists.
            translation?.let { (text, unknownWords) ->
                Card(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(12.dp)) {
                    Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                        Text(target, fontSize = 13.sp, color = Color.Gray)
                        Text(text, fontSize = 20.sp, color = MaterialTheme.colorScheme.primary)
                        // joinToString separates with ", " by default, so unmatched words ["a",
                        // "b"] show as "No translation found for: a, b"; an empty list hides this
                        // line.
                        if (unknownWords.isNotEmpty()) {
                            Text("No translation found for: ${unknownWords.joinToString()}", fontSize = 13.sp, color = MaterialTheme.colorScheme.error)
                        }
                    }
                }
            }
            // This card is shown whether or not there is a translation, and it only navigates;
            // none of the typed text is passed on.
            Card(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(12.dp)) {
                Column(Modifier.padding(16.dp)) {
                    Text("Need a longer text translated by a person?", fontWeight = FontWeight.Bold)
                    TextButton(onClick = onNavigateToTranslationService) {
                        Text("Open the Translation Service")
                    }
                }
            }
        }
    }
}
