/*
 * Shows a searchable list of Busoga clans, loaded page by page from ClansRepository, with native
 * ads placed between clans for users without an active subscription. Changing the search text or
 * pressing Retry reloads page 1, while scrolling near the end appends the next page. A derived
 * nearEnd flag together with the pagination, isLoading and isLoadingMore states decides when to
 * fetch more. The clan list is flattened into ClanListItem entries whose key and content type are
 * looked up by index for the LazyColumn.
 */
package com.galvedex.lusogahub

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.People
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.galvedex.lusogahub.models.Clan
import com.galvedex.lusogahub.models.PaginationInfo
import com.galvedex.lusogahub.utils.NativeAdViewModel
import kotlinx.coroutines.launch

/**
 * An ad follows every fourth clan.
 */
private const val CLANS_AD_INTERVAL = 4

/**
 * Clans are keyed by id and ads by the index of the clan they follow. The two prefixes keep the
 * key spaces apart.
 */
private val clanItemKey: (ClanListItem) -> Any = { item ->
    when (item) {
        is ClanListItem.ClanItem -> "clan_${item.clan.id}"
        is ClanListItem.AdItem -> "ad_${item.position}"
    }
}

@Composable
fun ClansScreen(modifier: Modifier = Modifier) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val keyboardController = LocalSoftwareKeyboardController.current
    val adViewModel: NativeAdViewModel = viewModel { NativeAdViewModel(context) }
    val hasActiveSubscription = remember { mutableStateOf(false) }
    var isCheckingSubscription by remember { mutableStateOf(true) }
    var clans by remember { mutableStateOf(emptyList<Clan>()) }
    var pagination by remember { mutableStateOf<PaginationInfo?>(null) }
    var searchQuery by remember { mutableStateOf("") }
    var isLoading by remember { mutableStateOf(true) }
    var isLoadingMore by remember { mutableStateOf(false) }
    var error by remember { mutableStateOf<String?>(null) }
    var reloadCount by remember { mutableStateOf(0) }
    val listState = rememberLazyListState()

    LaunchedEffect(Unit) {
        // The check runs with this effect's scope. The flag is cleared once invoke returns, and
        // ads are held back until then.
        SubscriptionCheck(context, hasActiveSubscription).invoke(this)
        isCheckingSubscription = false
    }
    // A new search (or a retry) starts again from page 1; the load for the old one is cancelled.
    LaunchedEffect(searchQuery, reloadCount) {
        // If a new query cancels this load partway, the restarted effect sets these flags again,
        // so isLoading does not stay stuck.
        isLoading = true
        error = null
        val response = ClansRepository.getClans(context, page = 1, search = searchQuery)
        if (response.success) {
            clans = response.clans
            pagination = response.pagination
        } else {
            // On failure the list from the previous query is kept, but the error view is shown
            // instead of it.
            error = response.error
        }
        isLoading = false
    }
    val nearEnd by remember {
        derivedStateOf {
            val layoutInfo = listState.layoutInfo
            // The LazyColumn also counts the header and the loading row. With 20 clans and no ads
            // there are 21 items, so nearEnd turns true once index 19 is visible.
            layoutInfo.totalItemsCount > 0 &&
                (layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0) >= layoutInfo.totalItemsCount - 2
        }
    }
    // The fetch runs in the screen scope, not in this effect, because setting isLoadingMore
    // restarts the effect, and a child coroutine of the effect would be cancelled by that restart.
    LaunchedEffect(nearEnd, pagination, isLoading, isLoadingMore) {
        // The next page number is the current page plus one, and null when there is no pagination
        // or hasMore is false.
        val next = pagination?.takeIf { it.hasMore }?.currentPage?.plus(1)
        if (nearEnd && next != null && !isLoading && !isLoadingMore) {
            isLoadingMore = true
            // The query is captured so that the reply can be compared with the search text in
            // effect when it arrives.
            val query = searchQuery
            scope.launch {
                val response = ClansRepository.getClans(context, page = next, search = query)
                // A page for a search that has since changed is dropped.
                if (query == searchQuery) {
                    if (response.success) {
                        // The new page is added after the clans already loaded, keeping the
                        // server's order.
                        clans = clans + response.clans
                        pagination = response.pagination
                    } else {
                        // A failed page sets error, and the error branch below then replaces the
                        // whole list; Retry reloads from page 1.
                        error = response.error
                    }
                }
                // The flag is cleared even for a dropped or failed page, which lets the effect
                // fetch again.
                isLoadingMore = false
            }
        }
    }

    // The list is rebuilt on every recomposition, so ads appear or disappear as soon as the
    // subscription state changes.
    val clanItems = buildList {
        clans.forEachIndexed { index, clan ->
            add(ClanListItem.ClanItem(clan))
            if (!hasActiveSubscription.value && !isCheckingSubscription && (index + 1) % CLANS_AD_INTERVAL == 0) {
                // The ad index is the clan index divided by 4. Clan index 3 gets ad 0 and clan
                // index 7 gets ad 1, and the clan index is stored as the ad's position.
                add(ClanListItem.AdItem(adViewModel.getAdAt(index / CLANS_AD_INTERVAL), index))
            }
        }
    }

    Column(modifier = modifier.fillMaxSize().padding(16.dp)) {
        Text(
            text = "Busoga Clans",
            style = MaterialTheme.typography.headlineSmall,
            fontWeight = FontWeight.Bold
        )
        Spacer(modifier = Modifier.height(12.dp))
        OutlinedTextField(
            value = searchQuery,
            onValueChange = { searchQuery = it },
            modifier = Modifier.fillMaxWidth(),
            placeholder = { Text("Search clans") },
            leadingIcon = { Icon(Icons.Default.Search, contentDescription = null) },
            trailingIcon = { ClanSearchClearButton(searchQuery, { searchQuery = it }).invoke() },
            singleLine = true,
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
            keyboardActions = KeyboardActions(onSearch = ClanSearchKeyboardAction(keyboardController))
        )
        Spacer(modifier = Modifier.height(8.dp))
        // The loading state is checked first, then the error, so a failed load-more hides the list
        // until a retry succeeds.
        when {
            isLoading -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                CircularProgressIndicator()
            }

            error != null -> Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(error.orEmpty(), color = MaterialTheme.colorScheme.error)
                Spacer(modifier = Modifier.height(12.dp))
                // Incrementing reloadCount restarts the first-page load with the same search text.
                Button(onClick = { reloadCount++ }) { Text("Retry") }
            }

            else -> LazyColumn(state = listState, verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // The header is always the first item, even when no clans were found.
                item { ClanSearchCardItem(searchQuery).invoke(this) }
                // The empty message appears under the header only when no clans or ads are loaded.
                if (clanItems.isEmpty()) {
                    item { Text("No clans found.", modifier = Modifier.padding(16.dp)) }
                }
                items(
                    count = clanItems.size,
                    key = ClanItemKeyAt(clanItemKey, clanItems),
                    contentType = ClanItemContentTypeAt(ClanItemsNullType, clanItems)
                ) { index -> ClanItemsContent(clanItems).invoke(this, index) }
                // The spinner row is counted as an item while it is shown, which shifts the
                // nearEnd threshold by one.
                if (isLoadingMore) {
                    item {
                        Box(Modifier.fillMaxWidth().padding(16.dp), contentAlignment = Alignment.Center) {
                            CircularProgressIndicator()
                        }
                    }
                }
            }
        }
    }
}

/** The header card of the clans list; it names the search being shown, if any. */
@Composable
fun EnhancedClansListViewCardContent(searchQuery: String) {
    Row(modifier = Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
        Icon(Icons.Default.People, contentDescription = null, tint = MaterialTheme.colorScheme.primary)
        Spacer(modifier = Modifier.width(12.dp))
        Column {
            Text("Ebika bya Busoga", style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
            // Text that is empty or only spaces gets the general description. Any other query is
            // shown exactly as typed.
            Text(
                text = if (searchQuery.isBlank()) "Each clan with its paternity, totem and origin."
                else "Clans matching \"$searchQuery\"",
                style = MaterialTheme.typography.bodySmall
            )
        }
    }
}

/** One clan: its paternity, totem and origin. */
@Composable
fun ClanCard(clan: Clan) {
    // Shows the three clan fields as given, without checking for empty values.
    Card(modifier = Modifier.fillMaxWidth()) {
        Column(modifier = Modifier.padding(16.dp)) {
            Text(clan.paternity, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
            Spacer(modifier = Modifier.height(4.dp))
            Text("Totem: ${clan.totem}", style = MaterialTheme.typography.bodyMedium)
            Text("Origin: ${clan.origin}", style = MaterialTheme.typography.bodyMedium)
        }
    }
}
