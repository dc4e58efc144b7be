/*
 * A Bible reader whose navigation level follows from nullable state: no bookId shows the book
 * list, a bookId without a chapter shows the chapter grid, both show the verses, and showSearch
 * overrides every level. A cascade of LaunchedEffects keyed on the selections loads data from
 * BibleRepository: translations once, books per translation, chapter numbers per translation and
 * book, and verses per translation, book, chapter and parallel setting. The back arrow clears the
 * deepest level that is set. The overflow menu and the translation dialog share MutableState flags
 * with BibleChapterDropdownMenuContent.
 */
package com.galvedex.lusogahub

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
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
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.galvedex.lusogahub.models.BibleBook
import com.galvedex.lusogahub.models.BibleSearchResult
import com.galvedex.lusogahub.models.BibleTranslation
import com.galvedex.lusogahub.models.BibleVerse
import com.galvedex.lusogahub.utils.BibleRepository
import kotlinx.coroutines.launch

/**
 * The offline Bible reader: books of the chosen translation, then a book's chapters, then a
 * chapter's verses (alone or beside a second translation), and verse search. The top bar's arrow
 * steps back up to the books and from there leaves the reader through [onBack].
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BibleScreen(onBack: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    var translations by remember { mutableStateOf<List<BibleTranslation>>(emptyList()) }
    var translation by remember { mutableStateOf<BibleTranslation?>(null) }
    var books by remember { mutableStateOf<List<BibleBook>>(emptyList()) }
    var bookId by remember { mutableStateOf<Int?>(null) }
    var chapters by remember { mutableStateOf<List<Int>?>(null) }
    var chapter by remember { mutableStateOf<Int?>(null) }
    val verses = remember { mutableStateOf<List<BibleVerse>>(emptyList()) }
    var parallelVerses by remember { mutableStateOf<List<BibleVerse>>(emptyList()) }
    val highlightedVerse = remember { mutableStateOf<Int?>(null) }
    val showMenu = remember { mutableStateOf(false) }
    val showTranslationDialog = remember { mutableStateOf(false) }
    var parallelView by remember { mutableStateOf(false) }
    var showSearch by remember { mutableStateOf(false) }
    var query by remember { mutableStateOf("") }
    var searchResults by remember { mutableStateOf<List<BibleSearchResult>?>(null) }
    // Looked up on each recomposition; while books is loading, or when bookId is not among the
    // current translation's books, this is null and the screen falls back to the book list even
    // though bookId stays set.
    val book = books.firstOrNull { it.id == bookId }
    // The first translation that differs from the current one, so with three translations the
    // parallel column always shows the first other. With a single translation it is null and
    // parallel view has no effect.
    val otherTranslation = translations.firstOrNull { it != translation }

    // The first translation becomes the default; if none exists, translation stays null and none
    // of the later effects load anything.
    LaunchedEffect(Unit) {
        translations = BibleRepository.getTranslations(context)
        translation = translations.firstOrNull()
    }
    // Changing translation reloads the books but keeps bookId and chapter, so the reader stays on
    // the same book and chapter if the new translation has them.
    LaunchedEffect(translation) {
        translation?.let { books = BibleRepository.getBooks(context, it.id) }
    }
    // chapters is reset to null before loading, which is distinct from an empty list: null gives
    // an empty grid, while empty shows the no-verses message.
    LaunchedEffect(translation, bookId) {
        val selectedTranslation = translation
        val id = bookId
        chapters = null
        if (selectedTranslation != null && id != null) chapters = BibleRepository.getChapterNumbers(context, id, selectedTranslation.id)
    }
    // parallelView is a key, so toggling it fetches the verses again. otherTranslation is not a
    // key and is used as it stood when the effect started.
    LaunchedEffect(translation, bookId, chapter, parallelView) {
        val selectedTranslation = translation
        val id = bookId
        val number = chapter
        // Nothing loads until a translation, a book and a chapter are all chosen, so verses keeps
        // its last value while the chapter grid is showing.
        if (selectedTranslation == null || id == null || number == null) return@LaunchedEffect
        verses.value = BibleRepository.getVerses(context, id, number, selectedTranslation.id)
        parallelVerses = if (parallelView && otherTranslation != null) {
            BibleRepository.getVerses(context, id, number, otherTranslation.id)
        } else emptyList()
    }

    Column(modifier = Modifier.fillMaxSize()) {
        TopAppBar(
            title = {
                Text(
                    when {
                        showSearch -> "Search"
                        book != null && chapter != null -> "${book.name} $chapter"
                        book != null -> book.name
                        else -> translation?.name ?: "Bible"
                    },
                    fontWeight = FontWeight.Bold
                )
            },
            navigationIcon = {
                IconButton(onClick = {
                    when {
                        // Back steps up one level at a time: search closes first, then the chapter
                        // is cleared, then the book, and only at the book list does onBack leave
                        // the reader.
                        showSearch -> showSearch = false
                        chapter != null -> chapter = null
                        bookId != null -> bookId = null
                        else -> onBack()
                    }
                }) {
                    Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
                }
            },
            actions = {
                IconButton(onClick = { showMenu.value = true }) {
                    Icon(Icons.Default.MoreVert, contentDescription = "Menu")
                }
                DropdownMenu(expanded = showMenu.value, onDismissRequest = { showMenu.value = false }) {
                    // The menu content gets the menu and dialog flags themselves, so it can close
                    // the menu and open the translation dialog directly.
                    BibleChapterDropdownMenuContent(
                        showMenu = showMenu,
                        onSearchClick = { showSearch = true },
                        showTranslationDialog = showTranslationDialog,
                        onParallelViewClick = { parallelView = !parallelView }
                    )
                }
            }
        )

        when {
            showSearch -> Column(Modifier.fillMaxSize().padding(16.dp)) {
                // Does nothing until a translation is loaded; each search runs in the screen's
                // coroutine scope and replaces searchResults when it returns, and the trailing
                // Unit makes the lambda fit onClick.
                val search = {
                    translation?.let { t -> scope.launch { searchResults = BibleRepository.searchVerses(context, query, t.id) } }
                    Unit
                }
                OutlinedTextField(
                    value = query,
                    onValueChange = { query = it },
                    label = { Text("Search verses") },
                    singleLine = true,
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                    keyboardActions = KeyboardActions(onSearch = { search() }),
                    trailingIcon = {
                        IconButton(onClick = search) { Icon(Icons.Default.Search, contentDescription = "Search verses") }
                    },
                    modifier = Modifier.fillMaxWidth()
                )
                // null means no search has run yet, so the message appears only for a search that
                // returned an empty list.
                if (searchResults?.isEmpty() == true) {
                    Text("No verses found", Modifier.padding(top = 16.dp), color = Color.Gray)
                }
                LazyColumn(contentPadding = PaddingValues(vertical = 12.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    items(searchResults.orEmpty()) { result ->
                        Card(
                            modifier = Modifier.fillMaxWidth().clickable {
                                // The hit opens its chapter with the verse highlighted.
                                bookId = result.bookId
                                chapter = result.chapter
                                highlightedVerse.value = result.verse
                                showSearch = false
                            }
                        ) {
                            Column(Modifier.padding(12.dp)) {
                                Text("${result.bookName} ${result.chapter}:${result.verse}", fontWeight = FontWeight.Bold)
                                Text(result.text, fontSize = 14.sp)
                            }
                        }
                    }
                }
            }

            // Rows are paired by verse number, so a verse missing from the other translation
            // leaves its right-hand cell blank.
            book != null && chapter != null -> if (parallelView && otherTranslation != null) {
                LazyColumn(contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                    item {
                        Row {
                            Text(translation?.name.orEmpty(), Modifier.weight(1f), fontWeight = FontWeight.Bold)
                            Text(otherTranslation.name, Modifier.weight(1f), fontWeight = FontWeight.Bold)
                        }
                    }
                    items(verses.value) { verse ->
                        Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                            Text("${verse.verse} ${verse.text}", Modifier.weight(1f), fontSize = 15.sp)
                            Text(
                                parallelVerses.firstOrNull { it.verse == verse.verse }?.let { "${it.verse} ${it.text}" }.orEmpty(),
                                Modifier.weight(1f),
                                fontSize = 15.sp
                            )
                        }
                    }
                }
            } else {
                // The effect is keyed on the verse list, so it scrolls when a chapter's verses
                // arrive. indexOfFirst gives -1 when no verse is highlighted or the verse is
                // missing, and coerceAtLeast turns that into 0, the top of the list.
                val listState = rememberLazyListState()
                LaunchedEffect(verses.value) {
                    listState.scrollToItem(verses.value.indexOfFirst { it.verse == highlightedVerse.value }.coerceAtLeast(0))
                }
                LazyColumn(
                    state = listState,
                    contentPadding = PaddingValues(16.dp),
                    content = BibleVersesLazyContent(verses, highlightedVerse)
                )
            }

            // An empty chapter list shows the message, while a null list, meaning still loading,
            // shows an empty grid.
            book != null -> if (chapters?.isEmpty() == true) {
                Text("${book.name} has no verses in ${translation?.name}", Modifier.padding(16.dp), color = Color.Gray)
            } else {
                LazyVerticalGrid(
                    columns = GridCells.Adaptive(64.dp),
                    contentPadding = PaddingValues(16.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    items(chapters.orEmpty()) { number ->
                        OutlinedButton(onClick = { chapter = number; highlightedVerse.value = null }) {
                            Text("$number")
                        }
                    }
                }
            }

            else -> LazyColumn(contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // A testament value of "OT" is labelled Old and any other value is labelled New.
                items(books) { item ->
                    Card(modifier = Modifier.fillMaxWidth().clickable { bookId = item.id }) {
                        Row(Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
                            Text(item.name, Modifier.weight(1f), fontWeight = FontWeight.Bold)
                            Text(
                                "${if (item.testament == "OT") "Old" else "New"} Testament · ${item.chapterCount} chapters",
                                fontSize = 13.sp,
                                color = Color.Gray
                            )
                        }
                    }
                }
            }
        }
    }

    if (showTranslationDialog.value) {
        // Choosing a translation sets translation, which restarts the effects keyed on it and
        // reloads books, chapters and verses for the book and chapter still selected.
        AlertDialog(
            onDismissRequest = { showTranslationDialog.value = false },
            title = { Text("Translation") },
            text = {
                Column {
                    translations.forEach { item ->
                        Row(
                            modifier = Modifier.fillMaxWidth().clickable {
                                translation = item
                                showTranslationDialog.value = false
                            },
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // onClick is null, so the whole row's clickable handles the choice and
                            // the radio button only shows which translation is selected.
                            RadioButton(selected = item == translation, onClick = null)
                            Text(item.name)
                        }
                    }
                }
            },
            confirmButton = {
                TextButton(onClick = { showTranslationDialog.value = false }) { Text("Close") }
            }
        )
    }
}
