/*
 * Builds the settings screen with Jetpack Compose. It shows the user's credit balance, lets them
 * earn credits by watching AdMob rewarded ads, and links to subscription, purchase, sharing,
 * feedback, legal pages and login or logout. SettingsScreen keeps all screen state in remembered
 * MutableState holders. On first composition it starts background loads of the daily ad status and
 * the credit balance, plus the first rewarded-ad load. The helper functions below call the backend
 * through OkHttp with a bearer token read from shared preferences, and keep a per-day ad counter
 * in those same preferences. showRewardedAd reports a reward only after the full-screen ad is
 * dismissed, so any reward handling runs once the ad has closed.
 */
package com.galvedex.lusogahub

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Login
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material.icons.filled.CreditCard
import androidx.compose.material.icons.filled.Description
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.ExitToApp
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Security
import androidx.compose.material.icons.filled.Share
import androidx.compose.material.icons.filled.ShoppingCart
import androidx.compose.material.icons.filled.Stars
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.galvedex.lusogahub.common.AppConfig
import com.galvedex.lusogahub.models.AdStatusResponse
import com.galvedex.lusogahub.models.UserCreditsResponse
import com.galvedex.lusogahub.utils.AppUtils
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/**
 * Screen entry point that hands navigation and purchase actions to the caller's lambdas. Each
 * lambda defaults to doing nothing, so the screen can render with no arguments, as the preview
 * does. Login state gates most actions: when logged out, most taps show a Toast instead of calling
 * through.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SettingsScreen(
    modifier: Modifier = Modifier,
    onLogoutHandler: () -> Unit = {},
    onBuyCreditsClick: () -> Unit = {},
    onSubscriptionManagementClick: () -> Unit = {},
    onLoginClick: () -> Unit = {}
) {
    val context = LocalContext.current
    // Safe cast: activity is null when the composition's context is not itself an Activity, and it
    // is passed to WatchAdClick as it is.
    val activity = context as? Activity

    // Check login state
    val userPreferences = remember { UserPreferences(context) }
    // Re-read from preferences on each recomposition. The LaunchedEffect below is keyed on Unit,
    // so it only ever sees the value from the first composition.
    val isLoggedIn = userPreferences.isLoggedIn()

    // AdMob state
    val showAdDialogState = remember { mutableStateOf(false) }
    // Each value is kept both as its MutableState holder and as a delegated property. The holders
    // are what gets passed to the loader, callback and click objects; the delegates are what the
    // layout in this function reads and writes.
    var showAdDialog by showAdDialogState
    val showMessageState = remember { mutableStateOf<String?>(null) }
    var showMessage by showMessageState
    val isProcessingState = remember { mutableStateOf(false) }
    val isProcessing by isProcessingState
    val isLoadingAdState = remember { mutableStateOf(false) }
    var isLoadingAd by isLoadingAdState
    // Has no delegate. The ad object is reached only through this holder, which goes to the load
    // callbacks and to WatchAdClick.
    val rewardedAdState = remember { mutableStateOf<RewardedAd?>(null) }
    val isAdLoadedState = remember { mutableStateOf(false) }
    val isAdLoaded by isAdLoadedState
    val dailyAdCountState = remember { mutableStateOf(0) }
    val dailyAdCount by dailyAdCountState
    val userCreditsState = remember { mutableStateOf(0) }
    val userCredits by userCreditsState
    // Starts true, so until something sets it false the Watch Ad subtitle shows Loading... and a
    // tap only shows a wait message.
    val isLoadingAdStatusState = remember { mutableStateOf(true) }
    val isLoadingAdStatus by isLoadingAdStatusState
    // Starts true, so the balance card shows Loading... rather than the initial 0 until the flag
    // is cleared.
    val isLoadingCreditsState = remember { mutableStateOf(true) }
    var isLoadingCredits by isLoadingCreditsState

    // Load ad status from server on init
    LaunchedEffect(Unit) {
        // Load ad status
        CoroutineScope(Dispatchers.IO).launch(block = AdStatusLoader(context, dailyAdCountState, isLoadingAdStatusState))

        // Load user credits only if logged in
        if (isLoggedIn) {
            // The effect runs once when the screen enters composition. The status and credits
            // loads are each launched on Dispatchers.IO and run alongside each other and alongside
            // the ad load that follows, so none of them waits for another.
            CoroutineScope(Dispatchers.IO).launch(block = CreditsLoader(context, userCreditsState, isLoadingCreditsState))
        } else {
            // No credits request is made when logged out, so the flag is cleared here directly.
            // When logged out the credits card is replaced by the login card anyway.
            isLoadingCredits = false
        }

        // Load ad
        loadRewardedAd(context, RewardedAdCallback(rewardedAdState, isAdLoadedState))
    }

    // The outer column holds the fixed top bar and the inner column scrolls. The background uses
    // the same colour as the bar's container, so the two read as one surface.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(Color(0xFFF5F5F5))
    ) {
        // Top App Bar
        TopAppBar(
            title = { Text("Settings") },
            colors = TopAppBarDefaults.topAppBarColors(
                containerColor = Color(0xFFF5F5F5)
            )
        )

        // Content
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 16.dp)
        ) {
            Spacer(modifier = Modifier.height(8.dp))
            // Logged-in users see their balance; everyone else sees a prompt whose only action is
            // onLoginClick.
            if (isLoggedIn) {
                CreditsDisplayCard(
                    credits = userCredits,
                    isLoading = isLoadingCredits,
                    onBuyCreditsClick = onBuyCreditsClick
                )
            }else{
                LoginToEarnCreditsCard(
                    onLoginClick = onLoginClick
                )
            }

            // Subscription Section
            Spacer(modifier = Modifier.height(24.dp))
            SectionHeader("SUBSCRIPTION")
            Spacer(modifier = Modifier.height(16.dp))

            SettingsItem(
                icon = Icons.Filled.CreditCard,
                iconColor = Color(0xFFFF6B35),
                title = "Manage Subscription",
                subtitle = "View and manage your learning subscriptions",
                onClick = {
                    if (isLoggedIn) {
                        onSubscriptionManagementClick()
                    } else {
                        Toast.makeText(context, "Please login to manage your subscription", Toast.LENGTH_SHORT).show()
                    }
                }
            )

            // Earn Credits Section
            Spacer(modifier = Modifier.height(24.dp))
            SectionHeader("EARN CREDITS")
            Spacer(modifier = Modifier.height(16.dp))
            // Shown inside the Watch Ad subtitle. For example, with a count of 2 and a maximum of
            // 5 it reads 2/5 today, and it reads Loading... while the status load is pending.
            val remainingAds = if (isLoadingAdStatus) {
                "Loading..."
            } else {
                "$dailyAdCount/${AppConfig.REWARDED_AD_DAILY_MAX} today"
            }

            // Checks run in order and the first match wins: not logged in, status still loading,
            // daily cap reached, then no ad in memory. The confirm dialog opens only when all four
            // pass. For example, with a cap of 5 and dailyAdCount at 5, the limit message shows
            // even if an ad is already loaded.
            SettingsItem(
                icon = Icons.Filled.PlayArrow,
                iconColor = Color(0xFF007AFF),
                title = "Watch Ad for Credits",
                subtitle = "Watch ads to earn ${AppConfig.REWARDED_AD_CREDITS} credits ($remainingAds)",
                onClick = {
                    if (!isLoggedIn) {
                        Toast.makeText(context, "Please login to earn credits", Toast.LENGTH_SHORT).show()
                    } else if (isLoadingAdStatus) {
                        showMessage = "Loading ad status, please wait..."
                    } else if (dailyAdCount >= AppConfig.REWARDED_AD_DAILY_MAX) {
                        // The test is >= rather than ==, so a count above the maximum also blocks.
                        showMessage = "You've reached the daily limit of ${AppConfig.REWARDED_AD_DAILY_MAX} ads. Try again tomorrow!"
                    } else if (!isAdLoaded) {
                        showMessage = "Ad is not ready at the moment. Please try again later."
                        // With no ad loaded, the tap both shows a message and starts a fresh load.
                        // The load callback receives isLoadingAdState along with the ad and
                        // loaded-flag holders.
                        isLoadingAd = true
                        loadRewardedAd(context, RewardedAdLoadingCallback(rewardedAdState, isAdLoadedState, isLoadingAdState))
                    } else {
                        showAdDialog = true
                    }
                }
            )

            // Calls the same callback as the Buy Credits button on the balance card, but this
            // entry adds the login check.
            SettingsItem(
                icon = Icons.Filled.ShoppingCart,
                iconColor = Color(0xFF34C759),
                title = "Buy Credits",
                subtitle = "Purchase credits instantly • Starting from ugx 4000",
                onClick = {
                    if (isLoggedIn) {
                        onBuyCreditsClick()
                    } else {
                        Toast.makeText(context, "Please login to buy credits", Toast.LENGTH_SHORT).show()
                    }
                }
            )

            // Support Section
            Spacer(modifier = Modifier.height(32.dp))
            SectionHeader("SUPPORT")
            Spacer(modifier = Modifier.height(16.dp))

            // Builds a plain-text share containing the store link and wraps it in a chooser, so
            // the user picks the target app each time.
            SettingsItem(
                icon = Icons.Filled.Share,
                iconColor = Color(0xFF34C759),
                title = "Share App",
                onClick = {
                    // Share app functionality
                    val playStoreUrl: String = AppUtils.getPlayStoreUrl(context)
                    val shareText = "Check out Lusoga Hub, the ultimate Lusoga Language and Busoga Culture Platform on Play Store: $playStoreUrl"

                    val shareIntent = Intent(Intent.ACTION_SEND).apply {
                        type = "text/plain"
                        putExtra(Intent.EXTRA_TEXT, shareText)
                    }
                    context.startActivity(Intent.createChooser(shareIntent, "Share via"))
                }
            )

            SettingsItem(
                icon = Icons.Filled.Email,
                iconColor = Color(0xFFFF9500),
                title = "Feedback",
                onClick = {
                    // Send feedback via email
                    val emailIntent = Intent(Intent.ACTION_SENDTO).apply {
                        // ACTION_SENDTO with a mailto: URI limits the targets to mail apps and
                        // prefills the subject. When no mail app is installed, startActivity
                        // throws ActivityNotFoundException, which is turned into a Toast below.
                        data = Uri.parse("mailto:${AppConfig.SUPPORT_EMAIL}")
                        putExtra(Intent.EXTRA_SUBJECT, "Feedback for Lusoga Hub App")
                    }
                    try {
                        context.startActivity(emailIntent)
                    } catch (e: ActivityNotFoundException) {
                        Toast.makeText(context, "No email app found", Toast.LENGTH_SHORT).show()
                    }
                }
            )

            // Legal Section
            Spacer(modifier = Modifier.height(32.dp))
            SectionHeader("LEGAL")
            Spacer(modifier = Modifier.height(16.dp))

            // The legal pages live under API_BASE_URL with the path appended directly, so the base
            // URL must end in a slash; the api/ request paths further down rely on the same rule.
            SettingsItem(
                icon = Icons.Filled.Description,
                iconColor = Color(0xFF34C759),
                title = "Terms of Service",
                onClick = {
                    // Open terms of service in browser
                    val termsIntent = Intent(Intent.ACTION_VIEW, Uri.parse("${AppConfig.API_BASE_URL}terms-of-service"))
                    context.startActivity(termsIntent)
                }
            )

            SettingsItem(
                icon = Icons.Filled.Security,
                iconColor = Color(0xFF8E44AD),
                title = "Privacy Policy",
                onClick = {
                    // Open privacy policy in browser
                    val privacyIntent = Intent(Intent.ACTION_VIEW, Uri.parse("${AppConfig.API_BASE_URL}privacy-policy"))
                    context.startActivity(privacyIntent)
                }
            )

            // Login/Logout Section
            Spacer(modifier = Modifier.height(32.dp))
            SectionHeader("ACCOUNT")
            Spacer(modifier = Modifier.height(16.dp))

            // Icon, colour, title and subtitle all switch on isLoggedIn. A null subtitle removes
            // the second line in SettingsItem, so the logged-in Sign Out row is a single line.
            SettingsItem(
                icon = if (isLoggedIn) Icons.Filled.ExitToApp else Icons.AutoMirrored.Filled.Login,
                iconColor = if (isLoggedIn) Color(0xFFFF3B30) else Color(0xFF007AFF),
                title = if (isLoggedIn) "Sign Out" else "Login",
                subtitle = if (!isLoggedIn) "Login to unlock all features" else null,
                onClick = {
                    if (isLoggedIn) {
                        onLogoutHandler()
                    } else {
                        onLoginClick()
                    }
                }
            )

            // Extra blank space after the last item, so the final row can scroll up away from the
            // bottom edge.
            Spacer(modifier = Modifier.height(100.dp))
        }
    }

    // Ad Dialog
    if (showAdDialog) {
        // Shown only while showAdDialog is true. Back or outside taps and the Cancel button use
        // the same DismissAdDialogAction on the same holder. Both buttons are disabled while
        // isProcessing is true, and WatchAdClick receives isProcessingState together with the
        // other holders.
        AlertDialog(
            onDismissRequest = DismissAdDialogAction(showAdDialogState),
            confirmButton = {
                Button(
                    onClick = WatchAdClick(
                        activity, showAdDialogState, rewardedAdState, isProcessingState, context,
                        dailyAdCountState, isAdLoadedState, userCreditsState, showMessageState
                    ),
                    enabled = !isProcessing
                ) {
                    // The button label is derived from isProcessing by WatchAdButtonLabel.
                    WatchAdButtonLabel(isProcessing)
                }
            },
            dismissButton = {
                TextButton(
                    onClick = DismissAdDialogAction(showAdDialogState),
                    enabled = !isProcessing
                ) { Text("Cancel") }
            },
            title = { Text("Watch Ad for Credits") },
            text = {
                Text("Watch this video to earn free credits!")
                Spacer(modifier = Modifier.height(12.dp))
                Card(
                    modifier = Modifier.fillMaxWidth(),
                    colors = CardDefaults.cardColors(containerColor = Color(0xFFF5F5F5))
                ) {
                    Column(modifier = Modifier.padding(12.dp)) {
                        // The reward amount and the daily cap shown here come from AppConfig, not
                        // from the server's status response.
                        Text("Credits: +${AppConfig.REWARDED_AD_CREDITS} credits", fontWeight = FontWeight.Bold, fontSize = 14.sp)
                        Spacer(modifier = Modifier.height(4.dp))
                        Text("Daily limit: ${AppConfig.REWARDED_AD_DAILY_MAX} ads", fontSize = 13.sp, color = Color.Gray)
                    }
                }
            }
        )
    }

    // Message Dialog
    showMessage?.let { message ->
        AlertDialog(
            onDismissRequest = { showMessage = null },
            confirmButton = {
                Button(
                    onClick = { showMessage = null }
                ) { Text("OK") }
            },
            title = { Text("Max Credit Earnings", fontWeight = FontWeight.Bold) },
            text = {
                Text(message)
            }
        )
    }
}

/**
 * Stateless balance card. While isLoading is true it shows Loading... in place of the number, so
 * the placeholder 0 is never displayed as a balance. Taps on Buy Credits go straight to the
 * callback.
 */
@Composable
fun CreditsDisplayCard(
    credits: Int,
    isLoading: Boolean,
    onBuyCreditsClick: () -> Unit
) {
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp)),
        colors = CardDefaults.cardColors(containerColor = Color(0xFFE3F2FD)),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
    ) {
        Column(modifier = Modifier
            .fillMaxWidth()
            .padding(20.dp)
        ) {
            // Credits Display Row
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The inner row keeps the icon and text together on the left, while SpaceBetween
                // in the outer row pushes the button to the right edge.
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        imageVector = Icons.Filled.Stars,
                        contentDescription = null,
                        modifier = Modifier.size(28.dp),
                        tint = Color(0xFF1976D2)
                    )
                    Spacer(modifier = Modifier.width(12.dp))
                    Column {
                        Text(
                            "Your Credits",
                            color = Color(0xFF1976D2).copy(alpha = 0.8f),
                            fontSize = 14.sp
                        )
                        if (isLoading) {
                            Text(
                                "Loading...",
                                color = Color(0xFF1976D2),
                                fontSize = 24.sp,
                                fontWeight = FontWeight.Bold
                            )
                        } else {
                            Text(
                                credits.toString(),
                                color = Color(0xFF1976D2),
                                fontSize = 24.sp,
                                fontWeight = FontWeight.Bold
                            )
                        }
                    }
                }

                Button(
                    onClick = onBuyCreditsClick,
                    colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF1976D2)),
                    shape = RoundedCornerShape(8.dp)
                ) {
                    Text("Buy Credits")
                }
            }

            Spacer(modifier = Modifier.height(12.dp))

            // Info text
            Text(
                "Credits are used for premium features. Earn more by watching ads or purchase instantly.",
                color = Color(0xFF1976D2).copy(alpha = 0.7f),
                fontSize = 12.sp
            )
        }
    }
}

/**
 * Follows the same card layout as CreditsDisplayCard but swaps the number for a prompt and the buy
 * button for a full-width login button. This card holds no state of its own.
 */
@Composable
fun LoginToEarnCreditsCard(
    onLoginClick: () -> Unit
) {
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp)),
        colors = CardDefaults.cardColors(containerColor = Color(0xFFE3F2FD)),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
    ) {
        Column(modifier = Modifier
            .fillMaxWidth()
            .padding(20.dp)
        ) {
            // Credits Display Row
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    imageVector = Icons.Filled.Stars,
                    contentDescription = null,
                    modifier = Modifier.size(28.dp),
                    tint = Color(0xFF1976D2)
                )
                Spacer(modifier = Modifier.width(12.dp))
                Column {
                    Text(
                        "Your Credits",
                        color = Color(0xFF1976D2).copy(alpha = 0.8f),
                        fontSize = 14.sp
                    )
                    Text(
                        "Login to view and earn credits",
                        color = Color(0xFF1976D2),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
            }

            Spacer(modifier = Modifier.height(16.dp))

            // Login button
            Button(
                onClick = onLoginClick,
                modifier = Modifier.fillMaxWidth(),
                colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF1976D2)),
                shape = RoundedCornerShape(8.dp)
            ) {
                Text("Login to Start Earning Credits")
            }


        }
    }
}

/**
 * One tappable settings row. The whole card, padding included, takes the click, and clip comes
 * before clickable so the ripple follows the rounded corners. A null subtitle drops the second
 * line.
 */
@Composable
fun SettingsItem(
    icon: ImageVector,
    iconColor: Color,
    title: String,
    subtitle: String? = null,
    onClick: () -> Unit
) {
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(8.dp))
            .clickable { onClick() },
        colors = CardDefaults.cardColors(containerColor = Color.White),
        elevation = CardDefaults.cardElevation(0.dp)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                imageVector = icon,
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                tint = iconColor
            )
            Spacer(modifier = Modifier.width(16.dp))
            // The weight gives the text column all the width left between the icon and the
            // chevron, so long subtitles wrap instead of pushing the chevron off the row.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    title,
                    color = Color.Black,
                    fontSize = 16.sp
                )
                if (subtitle != null) {
                    Text(
                        subtitle,
                        color = Color.Gray,
                        fontSize = 12.sp
                    )
                }
            }
            Icon(
                imageVector = Icons.Filled.ChevronRight,
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = Color.Gray
            )
        }
    }
    // Divider
    Spacer(modifier = Modifier.height(1.dp))
}

/**
 * Green, medium-weight section caption. Its vertical padding is zero, so the space around it comes
 * entirely from the callers' spacers.
 */
@Composable
fun SectionHeader(text: String) {
    Text(
        text = text,
        modifier = Modifier.padding(horizontal = 4.dp, vertical = 0.dp),
        color = Color(0xFF34C759),
        fontSize = 14.sp,
        fontWeight = FontWeight.Medium
    )
}

// ========== ADMOB FUNCTIONS ==========

fun loadRewardedAd(context: Context, onAdLoaded: (RewardedAd?) -> Unit) {
    // Starts an asynchronous AdMob load for the configured rewarded unit and returns at once. The
    // callback is invoked later with the ad on success or with null on failure, so callers must
    // handle both. Each call builds a new AdRequest and starts a separate load.
    val adRequest = AdRequest.Builder().build()

    RewardedAd.load(
        context,
        AppConfig.REWARDED_AD_UNIT,
        adRequest,
        object : RewardedAdLoadCallback() {
            override fun onAdFailedToLoad(adError: LoadAdError) {
                Log.d("AdMob", "Ad failed to load: ${adError.message}")
                onAdLoaded(null)
            }

            override fun onAdLoaded(rewardedAd: RewardedAd) {
                Log.d("AdMob", "Ad loaded successfully")
                onAdLoaded(rewardedAd)
            }
        }
    )
}

/**
 * The reward lambda passed to show() only sets a local flag. onUserRewarded runs from the dismiss
 * callback, and only if that flag was set. onAdDismissed runs both on dismissal and on a failure
 * to show, so callers can reset UI state there for either outcome.
 */
fun showRewardedAd(
    activity: Activity,
    rewardedAd: RewardedAd,
    onAdDismissed: () -> Unit,
    onUserRewarded: () -> Unit
) {
    var userEarnedReward = false

    // The callback is attached before show() is called, so no full-screen event happens without
    // it.
    rewardedAd.fullScreenContentCallback = object : FullScreenContentCallback() {
        override fun onAdClicked() {
            Log.d("AdMob", "Ad was clicked")
        }

        override fun onAdDismissedFullScreenContent() {
            Log.d("AdMob", "Ad dismissed fullscreen content")
            if (userEarnedReward) {
                onUserRewarded()
            }
            onAdDismissed()
        }

        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
            Log.e("AdMob", "Ad failed to show: ${adError.message}")
            onAdDismissed()
        }

        override fun onAdImpression() {
            Log.d("AdMob", "Ad recorded an impression")
        }

        override fun onAdShowedFullScreenContent() {
            Log.d("AdMob", "Ad showed fullscreen content")
        }
    }

    // Both this lambda and the dismiss callback capture the same local userEarnedReward. For
    // example, if the user closes the ad before earning the reward, the flag stays false and only
    // onAdDismissed runs.
    rewardedAd.show(activity) { rewardItem ->
        val rewardAmount = rewardItem.amount
        val rewardType = rewardItem.type
        Log.d("AdMob", "User earned reward: $rewardAmount $rewardType")
        userEarnedReward = true
    }
}

// ========== ADMOB HELPER FUNCTIONS ==========

private fun getAuthToken(context: Context): String {
    // Returns an empty string, never null, when no token is stored. All three network helpers
    // below treat an empty token as having no session.
    val prefs = context.getSharedPreferences("lusoga_hub_prefs", Context.MODE_PRIVATE)
    return prefs.getString("user_token", "") ?: ""
}

/**
 * Reads a local per-day counter. The stored count is used only if it was saved under today's date
 * string, formatted in the device's default locale; otherwise the function returns 0 without
 * writing anything. The counter therefore resets on the first read after the day changes.
 */
fun getDailyAdCount(context: Context): Int {
    val prefs = context.getSharedPreferences("lusoga_hub_prefs", Context.MODE_PRIVATE)
    val today = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
    val lastDate = prefs.getString("last_ad_date", "")

    return if (lastDate == today) {
        prefs.getInt("daily_ad_count", 0)
    } else {
        0
    }
}

/**
 * Stores the count stamped with today's date, so a later getDailyAdCount on the same day returns
 * it. The inner apply() runs on the Editor receiver, so it is the editor's asynchronous commit and
 * the write finishes in the background.
 */
fun saveDailyAdCount(context: Context, count: Int) {
    val prefs = context.getSharedPreferences("lusoga_hub_prefs", Context.MODE_PRIVATE)
    val today = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
    prefs.edit().apply {
        putInt("daily_ad_count", count)
        putString("last_ad_date", today)
        apply()
    }
}

/**
 * Fetches today's ad status with a bearer-authenticated GET on the IO dispatcher. Any failure is
 * logged and rethrown, so callers must catch it; this covers a missing token, a non-2xx status and
 * a body that is not JSON. Missing numeric fields default to 0.
 */
suspend fun getAdWatchStatus(context: Context): AdStatusResponse = withContext(Dispatchers.IO) {
    try {
        val token = getAuthToken(context)
        if (token.isEmpty()) throw Exception("No auth token")

        // A new OkHttpClient with 30-second connect and read timeouts is built on every call.
        val client: OkHttpClient = OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build()

        val url = "${AppConfig.API_BASE_URL}api/credits-status"
        // execute() blocks the calling thread, which is why the whole body runs under
        // withContext(Dispatchers.IO).
        val conn = client.newCall(Request.Builder().url(url).addHeader("Authorization", "Bearer $token").get().build()).execute()
        // The body is read once as a string, and an absent body becomes empty. JSONObject rejects
        // an empty string, so a 2xx response with no body ends up in the catch.
        val result = conn.body?.string() ?: ""

        if (conn.isSuccessful) {
            val json = JSONObject(result)
            return@withContext AdStatusResponse(
                success = true,
                dailyCount = json.optInt("daily_count", 0),
                remainingAdsToday = json.optInt("remaining_ads_today", 0),
                message = json.optString("message")
            )
        } else {
            throw Exception("Server error: ${conn.code}")
        }
    } catch (e: Exception) {
        Log.e("AdStatus", "Failed to get ad status", e)
        throw e
    }
}

/**
 * Calls the same credits-status endpoint as getAdWatchStatus but keeps only current_credits,
 * defaulting to 0 when absent. It has the same log-and-rethrow behaviour, including throwing when
 * there is no token.
 */
suspend fun getUserCredits(context: Context): UserCreditsResponse = withContext(Dispatchers.IO) {
    try {
        val token = getAuthToken(context)
        if (token.isEmpty()) throw Exception("No auth token")
        val client: OkHttpClient = OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build()

        val url = "${AppConfig.API_BASE_URL}api/credits-status"
        val conn = client.newCall(Request.Builder().url(url).addHeader("Authorization", "Bearer $token").get().build()).execute()
        val result = conn.body?.string() ?: ""

        // The raw response body is written to the log only when LOGGING_ENABLED is set.
        if (AppConfig.LOGGING_ENABLED) Log.d("user credits responseBody", result)

        if (conn.isSuccessful) {
            val json = JSONObject(result)
            return@withContext UserCreditsResponse(
                success = true,
                credits = json.optInt("current_credits", 0)
            )
        } else {
            throw Exception("Server error: ${conn.code}")
        }
    } catch (e: Exception) {
        Log.e("UserCredits", "Failed to get user credits", e)
        throw e
    }
}

/**
 * Asks the server to credit one ad view with a POST. Unlike the two readers above, it does not
 * throw the failures it catches; it returns an AdStatusResponse with success false and an error
 * string. A missing token returns that result before any request is made.
 */
suspend fun creditUserForAd(context: Context): AdStatusResponse = withContext(Dispatchers.IO) {
    try {
        val token = getAuthToken(context)
        if (token.isEmpty()) {
            return@withContext AdStatusResponse(
                success = false,
                error = "No auth token"
            )
        }

        // Create JSON body with token and action
        val requestJson = JSONObject().apply {
            // The token is sent twice: in the Authorization header and in the JSON body, next to
            // the action name.
            put("token", token)
            put("action", "credit_user_by_ad")
        }

        val mediaType = "application/json".toMediaType()
        val requestBody = requestJson.toString().toRequestBody(mediaType)

        val client: OkHttpClient = OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build()

        val url = "${AppConfig.API_BASE_URL}api/credits"
        val requestBuilder = Request.Builder()
            .url(url)
            .addHeader("Authorization", "Bearer $token")
            .addHeader("Content-Type", "application/json")
            .post(requestBody)

        val response = client.newCall(requestBuilder.build()).execute()
        val resultString = response.body?.string() ?: ""


        // A 2xx status alone does not mean success; success is taken from the body's success field
        // and defaults to false. credits_added and total_credits fall back to optInt's default of
        // 0 when missing.
        if (response.isSuccessful) {
            val json = JSONObject(resultString)
            return@withContext AdStatusResponse(
                success = json.optBoolean("success", false),
                dailyCount = json.optInt("daily_count", 0),
                remainingAdsToday = json.optInt("remaining_ads_today", 0),
                creditsAdded = json.optInt("credits_added"),
                totalCredits = json.optInt("total_credits"),
                message = json.optString("message")
            )
        } else {
            // Parse error response
            val errorJson = try {
                // Error bodies may not be JSON, and an empty body also makes JSONObject throw, so
                // parsing falls back to an empty object. For example, a 429 whose body is
                // {"error":"limit"} gives the error limit, while a 500 with an HTML page gives
                // Server error: 500.
                JSONObject(resultString)
            } catch (e: Exception) {
                JSONObject()
            }

            AdStatusResponse(
                success = false,
                dailyCount = errorJson.optInt("daily_count", 0),
                remainingAdsToday = errorJson.optInt("remaining_ads_today", 0),
                error = errorJson.optString("error", "Server error: ${response.code}")
            )
        }
    } catch (e: IOException) {
        // The IOException catch comes before the general one, so network failures get their own
        // message. A malformed 2xx body throws JSONException, which is not an IOException, so it
        // lands in the general branch below.
        AdStatusResponse(
            success = false,
            error = "Network error"
        )
    } catch (e: Exception) {
        AdStatusResponse(
            success = false,
            error = "An error occurred"
        )
    }
}

@Preview(showBackground = true)
@Composable
fun SettingsScreenPreview() {
    // Renders the screen inside MaterialTheme with every callback left at its no-op default.
    MaterialTheme {
        SettingsScreen()
    }
}
