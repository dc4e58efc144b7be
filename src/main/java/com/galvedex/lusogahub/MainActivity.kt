/*
 * Hosts the app's Compose UI: the activity starts the ad SDK and then hands drawing to Lusoga_App,
 * while LusogaHubNavigation maps string routes to destination classes, starting at "main_app".
 * LusogaHubApp is a four-tab shell driven by saveable state: selectedTab picks the tab,
 * learnScreenState picks the Learn sub-screen, and cultureScreenState picks proverbs or clans.
 * HomeScreen and DashboardGrid turn card taps into changes of that state or into calls to the
 * callbacks the caller passed in. HomeScreen greets the user with a name read from the
 * "lusoga_hub_prefs" cache, refreshes it once per composition through UserUtils, and writes the
 * full name back to the same cache.
 */
package com.galvedex.lusogahub

import android.content.Context
import android.os.Bundle
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Book
import androidx.compose.material.icons.filled.FormatQuote
import androidx.compose.material.icons.filled.People
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.School
import androidx.compose.material.icons.filled.Translate
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.galvedex.lusogahub.ui.theme.LusogaHubTheme
import com.galvedex.lusogahub.utils.UserUtils
import com.google.android.gms.ads.MobileAds

class MainActivity : ComponentActivity() {
    /**
     * Ad SDK initialization starts before setContent, but initialize returns at once, so the first
     * frame does not wait for it to finish.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Initialize MobileAds
        MobileAds.initialize(this) {
            // Runs when initialization completes; it only logs under the "AdMob" tag, and nothing
            // else here depends on it.
            Log.d("AdMob", "AdMob initialized successfully")
        }

        setContent {
            Lusoga_App()
        }
    }
}

/**
 * Route names are plain strings, so any navigate call must use exactly these spellings or it finds
 * no destination; "main_app" is the first screen and sits at the bottom of the back stack.
 */
@Composable
fun LusogaHubNavigation() {
    val navController = rememberNavController()
    val context = LocalContext.current
    // remember keeps one UserPreferences across recompositions; among these routes, only the login
    // destination receives it.
    val userPreferences = remember { UserPreferences(context) }
    // Same preferences file that HomeScreen reads the cached "username" from; it goes into the
    // main_app destination together with the context.
    val sharedPreferences = context.getSharedPreferences("lusoga_hub_prefs", Context.MODE_PRIVATE)
    
    // App update prompt
    AppUpdatePrompt()
    
    // AppUpdatePrompt is emitted just before NavHost in this composable, so it is composed
    // whichever route is current.
    NavHost(
        navController = navController,
        startDestination = "main_app"
    ) {
        // Each route shows its destination class; the scope and back-stack entry are handed on.
        composable("signup") { SignupComposable(navController)(this, it) }
        
        // Login is the one route that receives the shared UserPreferences instance created above.
        composable("login") { LoginComposable(userPreferences, navController)(this, it) }
        
        // Translator Screen
        composable("translator") { TranslatorComposable(navController)(this, it) }
        
        // Translation Service Screen
        composable("translation_service") { TranslationServiceComposable(navController)(this, it) }
        
        // Bible Reader Screen
        composable("bible") { BibleComposable(navController)(this, it) }

        // with makes the destination the receiver, so invoke(it) calls its invoke with the
        // back-stack entry, while the composable's own scope stays available as an outer receiver.
        composable("buy_credits") { with(BuyCreditsDestination(navController)) { invoke(it) } }

        composable("manage_subs") { with(SubscriptionManagementDestination(navController)) { invoke(it) } }

        // Main App Screen with Bottom Navigation
        composable("main_app") { with(MainAppDestination(context, sharedPreferences, navController)) { invoke(it) } }
    }
}

/**
 * Four-tab shell: tab 0 is home, 1 learn, 2 culture and 3 settings. Leaving the shell happens only
 * through the callbacks, whose empty defaults let it run on its own, as the preview does.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun LusogaHubApp(
    onLogout: () -> Unit = {},
    onTranslatorClick: () -> Unit = {},
    onBuyCreditsClick: () -> Unit = {},
    onSubscriptionManagementClick: () -> Unit = {},
    onNavigateToLogin: () -> Unit = {},
    onTranslationServiceClick: () -> Unit = {},
    onBibleClick: () -> Unit = {}
) {
    val context = LocalContext.current
    val userPreferences = remember { UserPreferences(context) }
    // Saved across configuration changes. The when below has no else, so any value outside 0..3
    // draws no tab content.
    var selectedTab by rememberSaveable { mutableStateOf(0) }
    // "learn" is the menu key and the reset value written by the back arrows, BackHandler and the
    // home Learn card; a key with no matching branch draws nothing under tab 1.
    var learnScreenState by rememberSaveable { mutableStateOf("learn") }
    // Each value must match a branch of the when under tab 2; it starts on the clans list.
    var cultureScreenState by rememberSaveable(init = CultureScreenStateInit)
    
    // innerPadding reserves room for the bottom bar, and every tab body applies it so content is
    // not drawn under the NavigationBar.
    Scaffold(
        bottomBar = {
            NavigationBar(
                modifier = Modifier
                    .background(Color.White),
                containerColor = Color.White,
                contentColor = Color.Black,
                tonalElevation = 0.dp
            ) {
                // Writing the tapped index to selectedTab is all a tab switch does. Learn and
                // culture sub-state is left as is, so going back to tab 1 resumes the last
                // sub-screen.
                BottomBarItems(selectedTab = selectedTab, onTabSelected = { selectedTab = it })
            }
        }
    ) { innerPadding ->
        // Handle back button for learn screen
        BackHandler(enabled = learnScreenState != "learn" && selectedTab == 1) {
            // Enabled only on tab 1 while a sub-screen is open, where system back returns to the
            // Learn menu. On the menu or on any other tab it is disabled, and back passes to the
            // next handler.
            learnScreenState = "learn"
        }
        
        // Show the correct screen based on navigation state
        when (selectedTab) {
            // Cards for sections inside the shell switch the tab here; translator, translation
            // service and Bible go to the caller's callbacks.
            0 -> HomeScreen(
                modifier = Modifier.padding(innerPadding),
                onLearnClick = {
                    selectedTab = 1
                    if (learnScreenState == "learn") {
                        // Already in learn section, do nothing
                    } else {
                        // Tapping Learn always lands on the menu: leave tab 1 in "grammar", tap
                        // the card, and the key is reset to "learn"; the empty branch covers the
                        // case where it already is.
                        learnScreenState = "learn"
                    }
                },
                onProverbsClick = {
                    selectedTab = 2
                    cultureScreenState = "proverbs"
                },
                onClansClick = {
                    selectedTab = 2
                    cultureScreenState = "clans"
                },
                onTranslatorClick = onTranslatorClick,
                onTranslationServiceClick = onTranslationServiceClick,
                onBibleClick = onBibleClick
            )
            1 -> {
                // Each key picks a body. Every key except "learn" shares the same frame: a Column
                // with a TopAppBar whose back arrow resets to the menu.
                when (learnScreenState) {
                    "learn" -> {
                        // Check if user is logged in before showing the learn menu
                        if (userPreferences.isLoggedIn()) {
                            // The callbacks are passed by position, so their order must match
                            // LearnScreen's parameters: alphabet, counting, days_months,
                            // common_phrases, grammar, dialogues, then the one returning to tab 0.
                            // isLoggedIn above is a plain call rather than observed state, so a
                            // login made elsewhere is only seen when this branch recomposes.
                            LearnScreen(
                                Modifier.padding(innerPadding),
                                { learnScreenState = "alphabet" },
                                { learnScreenState = "counting" },
                                { learnScreenState = "days_months" },
                                { learnScreenState = "common_phrases" },
                                { learnScreenState = "grammar" },
                                { learnScreenState = "dialogues" },
                                { selectedTab = 0 }
                            )
                        } else {
                            // If not logged in, show a login prompt
                            LoginRequiredScreen(
                                modifier = Modifier.padding(innerPadding),
                                onHome = { selectedTab = 0 },
                                onLogin = onNavigateToLogin,
                                onDismiss = { selectedTab = 0 }
                            )
                        }
                    }
                    "alphabet" -> {
                        // innerPadding keeps the frame above the bottom bar; the lesson content
                        // fills the Column below the TopAppBar.
                        Column(Modifier.fillMaxSize().padding(innerPadding)) {
                            TopAppBar(
                                title = { Text("Alphabet", color = MaterialTheme.colorScheme.onPrimary) },
                                navigationIcon = {
                                    IconButton(onClick = { learnScreenState = "learn" }) {
                                        // This arrow and the system back button through
                                        // BackHandler do the same thing: both write "learn".
                                        Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back", tint = MaterialTheme.colorScheme.onPrimary)
                                    }
                                },
                                colors = TopAppBarDefaults.topAppBarColors(
                                    containerColor = MaterialTheme.colorScheme.primary,
                                    navigationIconContentColor = MaterialTheme.colorScheme.onPrimary,
                                    titleContentColor = MaterialTheme.colorScheme.onPrimary
                                )
                            )
                            AlphabetScreen()
                        }
                    }
                    "counting" -> {
                        // Same frame as alphabet; only the title and the lesson body differ. Keep
                        // the back arrow writing "learn" so it agrees with BackHandler.
                        Column(Modifier.fillMaxSize().padding(innerPadding)) {
                            TopAppBar(
                                title = { Text("Counting", color = MaterialTheme.colorScheme.onPrimary) },
                                navigationIcon = {
                                    IconButton(onClick = { learnScreenState = "learn" }) {
                                        Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back", tint = MaterialTheme.colorScheme.onPrimary)
                                    }
                                },
                                colors = TopAppBarDefaults.topAppBarColors(
                                    containerColor = MaterialTheme.colorScheme.primary,
                                    navigationIconContentColor = MaterialTheme.colorScheme.onPrimary,
                                    titleContentColor = MaterialTheme.colorScheme.onPrimary
                                )
                            )
                            CountingScreen()
                        }
                    }
                    "days_months" -> {
                        Column(Modifier.fillMaxSize().padding(innerPadding)) {
                            TopAppBar(
                                title = { Text("Days of the Week & Months", color = MaterialTheme.colorScheme.onPrimary) },
                                navigationIcon = {
                                    IconButton(onClick = { learnScreenState = "learn" }) {
                                        Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back", tint = MaterialTheme.colorScheme.onPrimary)
                                    }
                                },
                                colors = TopAppBarDefaults.topAppBarColors(
                                    containerColor = MaterialTheme.colorScheme.primary,
                                    navigationIconContentColor = MaterialTheme.colorScheme.onPrimary,
                                    titleContentColor = MaterialTheme.colorScheme.onPrimary
                                )
                            )
                            DaysMonthsScreen()
                        }
                    }
                    "common_phrases" -> {
                        Column(Modifier.fillMaxSize().padding(innerPadding)) {
                            TopAppBar(
                                title = { Text("Common Phrases", color = MaterialTheme.colorScheme.onPrimary) },
                                navigationIcon = {
                                    IconButton(onClick = { learnScreenState = "learn" }) {
                                        Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back", tint = MaterialTheme.colorScheme.onPrimary)
                                    }
                                },
                                colors = TopAppBarDefaults.topAppBarColors(
                                    containerColor = MaterialTheme.colorScheme.primary,
                                    navigationIconContentColor = MaterialTheme.colorScheme.onPrimary,
                                    titleContentColor = MaterialTheme.colorScheme.onPrimary
                                )
                            )
                            PhrasesScreen()
                        }
                    }
                    "dialogues" -> {
                        Column(Modifier.fillMaxSize().padding(innerPadding)) {
                            TopAppBar(
                                title = { Text("Dialogues", color = MaterialTheme.colorScheme.onPrimary) },
                                navigationIcon = {
                                    IconButton(onClick = { learnScreenState = "learn" }) {
                                        Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back", tint = MaterialTheme.colorScheme.onPrimary)
                                    }
                                },
                                colors = TopAppBarDefaults.topAppBarColors(
                                    containerColor = MaterialTheme.colorScheme.primary,
                                    navigationIconContentColor = MaterialTheme.colorScheme.onPrimary,
                                    titleContentColor = MaterialTheme.colorScheme.onPrimary
                                )
                            )
                            DialoguesScreen()
                        }
                    }
                    "grammar" -> {
                        Column(Modifier.fillMaxSize().padding(innerPadding)) {
                            TopAppBar(
                                title = { Text("Grammar Guide", color = MaterialTheme.colorScheme.onPrimary) },
                                navigationIcon = {
                                    IconButton(onClick = { learnScreenState = "learn" }) {
                                        Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back", tint = MaterialTheme.colorScheme.onPrimary)
                                    }
                                },
                                colors = TopAppBarDefaults.topAppBarColors(
                                    containerColor = MaterialTheme.colorScheme.primary,
                                    navigationIconContentColor = MaterialTheme.colorScheme.onPrimary,
                                    titleContentColor = MaterialTheme.colorScheme.onPrimary
                                )
                            )
                            GrammarGuideScreen()
                        }
                    }
                }
            }
            // With no else, a cultureScreenState other than "proverbs" or "clans" leaves tab 2
            // blank; the home cards always set one of the two before switching to tab 2.
            2 -> when (cultureScreenState) {
                "proverbs" -> ProverbsScreen(modifier = Modifier.padding(innerPadding))
                "clans" -> ClansScreen(modifier = Modifier.padding(innerPadding))
            }
            // Login here reuses onNavigateToLogin, the same callback the Learn login prompt uses;
            // logout is wrapped in a lambda that calls onLogout.
            3 -> SettingsScreen(
                modifier = Modifier.padding(innerPadding),
                onLogoutHandler = { onLogout() },
                onBuyCreditsClick = onBuyCreditsClick,
                onSubscriptionManagementClick = onSubscriptionManagementClick,
                onLoginClick = onNavigateToLogin
            )
        }
    }
}

/**
 * Shows a greeting and the card grid. It holds no navigation state; every tap just calls one of
 * the given callbacks.
 */
@Composable
fun HomeScreen(
    modifier: Modifier = Modifier,
    onLearnClick: () -> Unit = {},
    onProverbsClick: () -> Unit = {},
    onClansClick: () -> Unit = {},
    onTranslatorClick: () -> Unit = {},
    onTranslationServiceClick: () -> Unit = {},
    onBibleClick: () -> Unit = {}
) {
    val context = LocalContext.current
    val userPreferences = remember { UserPreferences(context) }
    // The "username" key in this file holds the full name from the last successful fetch.
    val sharedPreferences = context.getSharedPreferences("lusoga_hub_prefs", Context.MODE_PRIVATE)
    
    // Get username from cache
    var userName by remember {
        // Computed once when HomeScreen enters composition. When logged in, the greeting is the
        // first word of the cached name: "jane DOE" gives "Jane", and a missing cache entry gives
        // "User". When logged out, it is the fixed "Mukagwa".
        mutableStateOf(
            if (userPreferences.isLoggedIn()) {
                val cachedUsername = sharedPreferences.getString("username", "User") ?: "User"
                // Only the first space-separated word is kept; lowercasing and then capitalizing
                // the first char turns both "JANE" and "jane" into "Jane".
                cachedUsername.trim().split(" ").firstOrNull()?.lowercase()?.replaceFirstChar { it.uppercaseChar() } ?: "User"
            } else {
                "Mukagwa"
            }
        )
    }
    
    // Update username when the component is first composed, but only if logged in
    LaunchedEffect(Unit) {
        // Keyed on Unit, so this runs each time HomeScreen enters composition, such as on
        // returning to tab 0, and not on every recomposition; logged-out users get no fetch.
        if (userPreferences.isLoggedIn()) {
            val fetchedUsername = UserUtils.fetchUsername(context)
            // A null or blank result leaves both the cache and the greeting unchanged.
            if (!fetchedUsername.isNullOrBlank()) {
                // Uses the same first-word rule as the initial value, so the greeting keeps its
                // form after the fetch. The full name, not the first word, is what gets cached, so
                // the next initial read derives the greeting the same way.
                val firstName = fetchedUsername.trim().split(" ").firstOrNull()?.lowercase()?.replaceFirstChar { it.uppercaseChar() } ?: "User"
                // Update the cached username
                sharedPreferences.edit().putString("username", fetchedUsername).apply()
                // Update the UI with the first name
                userName = firstName
            }
        }
    }
    
    // The 16dp padding comes after the caller's modifier, so it adds to the bottom-bar padding
    // passed in.
    LazyColumn(
        modifier = modifier
            .fillMaxSize()
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        // Reads the userName state, so the header redraws when the fetch replaces it.
        item { HomeHeader(userName) }
        item { 
            DashboardGrid(
                onLearnClick = onLearnClick,
                onProverbsClick = onProverbsClick,
                onClansClick = onClansClick,
                onTranslatorClick = onTranslatorClick,
                onBibleClick = onBibleClick,
                onTranslationServiceClick = onTranslationServiceClick
            )
        }
    }
}

/**
 * A fixed grid of three rows with two cards each. weight(1f) splits each row's width equally, and
 * top alignment lets a card whose subtitle wraps to more lines stand taller than its neighbour.
 */
@Composable
fun DashboardGrid(
    onLearnClick: () -> Unit = {},
    onProverbsClick: () -> Unit = {},
    onClansClick: () -> Unit = {},
    onTranslatorClick: () -> Unit = {},
    onBibleClick: () -> Unit = {},
    onTranslationServiceClick: () -> Unit = {}
) {
    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Colors are ARGB hex; DashboardCard uses each one as the icon tint and, at 10% alpha,
            // as the circle behind the icon.
            DashboardCard(
                title = "Learn",
                subtitle = "Learn & Master Lusoga",
                icon = Icons.Filled.School,
                color = Color(0xFFFF5722), // Deep orange color
                modifier = Modifier.weight(1f),
                onClick = onLearnClick
            )
            DashboardCard(
                title = "Bible",
                subtitle = "Read the Holy Bible offline",
                icon = Icons.Filled.Book,
                color = Color(0xFF9C27B0), // Purple color
                modifier = Modifier.weight(1f),
                onClick = onBibleClick
            )
        }
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top
        ) {
            DashboardCard(
                title = "Translator",
                subtitle = "Translate from English to Lusoga and back!",
                icon = Icons.Filled.Translate,
                color = Color(0xFF03A9F4), // Light blue color
                modifier = Modifier.weight(1f),
                onClick = onTranslatorClick
            )
            DashboardCard(
                title = "Translation Service",
                subtitle = "From Experts.",
                icon = Icons.Filled.Person,
                color = Color(0xFFE91E63), // Pink color
                modifier = Modifier.weight(1f),
                onClick = onTranslationServiceClick
            )
        }
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top
        ) {
            DashboardCard(
                title = "Clans",
                subtitle = "Discover Busoga Clan Structures",
                icon = Icons.Filled.People,
                color = Color(0xFF4CAF50), // Green color
                modifier = Modifier.weight(1f),
                onClick = onClansClick
            )
            DashboardCard(
                title = "Proverbs",
                subtitle = "Wise sayings in Lusoga",
                icon = Icons.Filled.FormatQuote,
                color = Color(0xFF2196F3), // Blue color
                modifier = Modifier.weight(1f),
                onClick = onProverbsClick
            )
        }
    }
}

/**
 * The whole card is the click target through Surface's onClick, and the title doubles as the
 * icon's contentDescription for screen readers.
 */
@Composable
fun DashboardCard(
    title: String,
    subtitle: String,
    icon: ImageVector,
    color: Color,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {}
) {
    Surface(
        onClick = onClick,
        modifier = modifier,
        shape = MaterialTheme.shapes.medium,
        color = Color.White,
        contentColor = Color.Black,
        tonalElevation = 0.dp,
        shadowElevation = 4.dp,
    ) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // A 48dp circle behind a 24dp icon, filled with the card color at 0.1 alpha, so the
            // icon sits on a faint tone of its own tint.
            Box(
                modifier = Modifier
                    .size(48.dp)
                    .background(color.copy(alpha = 0.1f), CircleShape),
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    imageVector = icon,
                    contentDescription = title,
                    modifier = Modifier.size(24.dp),
                    tint = color
                )
            }
            Spacer(modifier = Modifier.height(12.dp))
            Text(
                text = title,
                color = Color.Black,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold
            )
            Text(
                text = subtitle,
                color = Color.Black.copy(alpha = 0.7f),
                fontSize = 12.sp,
                lineHeight = 16.sp
            )
        }
    }
}

/**
 * Uses LusogaHubApp's no-op defaults, so cards that would leave the shell do nothing here, while
 * tab switching still works because it is local state.
 */
@Preview(showBackground = true)
@Composable
fun LusogaHubAppPreview() {
    LusogaHubTheme {
        LusogaHubApp()
    }
}
