/*
 * Shows a screen where the user sees their subscription status and credit balance, picks a plan
 * they can afford, and confirms the purchase. It also holds the network functions that fetch plan
 * and subscription data and submit a purchase. The screen keeps each piece of state in a
 * MutableState holder. It hands those holders to loadSubscriptionData on first composition and to
 * purchasePlan on confirm, so results written from a background coroutine reach the UI. A card
 * click records the chosen plan and opens the confirmation dialog, and a non-null message opens an
 * alert. The network functions read a bearer token from shared preferences, call endpoints under
 * AppConfig.API_BASE_URL with OkHttp, parse JSON with org.json, and turn failures into response
 * objects carrying error text instead of throwing.
 */
package com.galvedex.lusogahub

import android.content.Context
import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.galvedex.lusogahub.common.AppConfig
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
 * Full-screen composable. A spinner shows until loading finishes, then a scrollable column with
 * the current status card, one card per plan and a benefits list. The purchase dialog and the
 * message alert are drawn on top when their state asks for them. onNavigateBack runs only from the
 * app bar's back icon.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SubscriptionManagementScreen(
    modifier: Modifier = Modifier,
    onNavigateBack: () -> Unit = {}
) {
    val context = LocalContext.current
    // Each value is kept both as a holder and as a delegated property. Composable code reads the
    // property, so recomposition follows changes. The raw holder is what gets passed to the
    // loading and purchase functions, which run outside composition and need to write results
    // back.
    val isLoadingState = remember { mutableStateOf(true) }
    val isLoading by isLoadingState
    val subscriptionPlansState = remember { mutableStateOf<List<SubscriptionPlan>>(emptyList()) }
    val subscriptionPlans by subscriptionPlansState
    val userSubscriptionState = remember { mutableStateOf<UserSubscription?>(null) }
    val userSubscription by userSubscriptionState
    val userCreditsState = remember { mutableStateOf(0) }
    val userCredits by userCreditsState
    val showMessageState = remember { mutableStateOf<String?>(null) }
    val showMessage by showMessageState
    val isProcessingPurchaseState = remember { mutableStateOf(false) }
    // Declared with var, unlike the loading and data values, because the dialog callbacks below
    // assign these three directly.
    var isProcessingPurchase by isProcessingPurchaseState
    val selectedPlanState = remember { mutableStateOf<SubscriptionPlan?>(null) }
    var selectedPlan by selectedPlanState
    val showPurchaseDialogState = remember { mutableStateOf(false) }
    var showPurchaseDialog by showPurchaseDialogState

    // Load subscription data on first load
    LaunchedEffect(Unit) {
        // The key Unit never changes, so this runs once when the screen enters composition and not
        // on each recomposition. The work itself runs on the IO dispatcher.
        CoroutineScope(Dispatchers.IO).launch {
            // The holders passed here are the plans, subscription, credits, message and loading
            // flag. In the shown code, this call is the only place that receives isLoadingState,
            // so it is what ends the spinner.
            loadSubscriptionData(context, subscriptionPlansState, userSubscriptionState, userCreditsState, showMessageState, isLoadingState)
        }
    }

    Column(
        modifier = modifier
            .fillMaxSize()
            .background(Color(0xFFF5F5F5))
    ) {
        // Header
        TopAppBar(
            title = {
                Text(
                    "Manage Subscription",
                    fontWeight = FontWeight.Bold
                )
            },
            navigationIcon = {
                IconButton(onClick = onNavigateBack) {
                    Icon(Icons.Default.ArrowBack, contentDescription = "Go back")
                }
            },
            colors = TopAppBarDefaults.topAppBarColors(
                containerColor = Color(0xFFF5F5F5)
            )
        )

        // While isLoading stays true, only the spinner is shown under the app bar. The plan list
        // and status card are not composed until the flag turns false.
        if (isLoading) {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                CircularProgressIndicator()
            }
        } else {
            // verticalScroll comes before padding, so the 16dp inset scrolls with the content
            // instead of staying fixed around it.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .padding(16.dp)
            ) {
                // Current Subscription Status
                CurrentSubscriptionCard(
                    subscription = userSubscription,
                    credits = userCredits
                )

                Spacer(modifier = Modifier.height(24.dp))

                // Subscription Plans
                Text(
                    text = "Choose Your Learning Plan",
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold,
                    color = Color.Black
                )

                Spacer(modifier = Modifier.height(8.dp))

                Text(
                    text = "Unlock all learning modules with unlimited access",
                    fontSize = 14.sp,
                    color = Color.Gray
                )

                Spacer(modifier = Modifier.height(16.dp))

                // If the plan list is empty, the headings and benefits still render with no cards
                // between them. An active subscription is passed as isActive to every card, which
                // disables them all. A click stores the plan first and then raises the dialog
                // flag, matching the two-part condition that shows the dialog.
                subscriptionPlans.forEach { plan ->
                    SubscriptionPlanCard(
                        plan = plan,
                        userCredits = userCredits,
                        isActive = userSubscription?.isActive == true,
                        onClick = {
                            selectedPlan = plan
                            showPurchaseDialog = true
                        }
                    )
                    Spacer(modifier = Modifier.height(12.dp))
                }

                Spacer(modifier = Modifier.height(16.dp))

                // Benefits Section
                BenefitsSection()

                // The extra 100dp at the end lets the last card and benefits scroll clear of the
                // bottom edge.
                Spacer(modifier = Modifier.height(100.dp))
            }
        }
    }

    // Purchase Confirmation Dialog
    if (showPurchaseDialog && selectedPlan != null) {
        // onConfirm sets isProcessingPurchase before launching, so the next recomposition disables
        // both dialog buttons and shows the spinner. purchasePlan receives the selection,
        // processing, dialog, subscription, credits, message and plan holders so it can record the
        // outcome.
        PurchaseConfirmationDialog(
            plan = selectedPlan!!,
            userCredits = userCredits,
            isProcessing = isProcessingPurchase,
            onConfirm = {
                isProcessingPurchase = true
                CoroutineScope(Dispatchers.IO).launch {
                    purchasePlan(
                        context, selectedPlanState, isProcessingPurchaseState, showPurchaseDialogState,
                        userSubscriptionState, userCreditsState, showMessageState, subscriptionPlansState
                    )
                }
            },
            onDismiss = {
                if (!isProcessingPurchase) {
                    // The flag and the selection are cleared together, so a later open always
                    // starts from a fresh card click.
                    showPurchaseDialog = false
                    selectedPlan = null
                }
            }
        )
    }

    // Message Alert
    showMessage?.let { message ->
        AlertDialog(
            onDismissRequest = ClearMessageAction(showMessageState),
            confirmButton = {
                Button(onClick = clearShowMessage(showMessageState)) {
                    Text("OK")
                }
            },
            title = { Text("Subscription Update") },
            text = { Text(message) }
        )
    }
}

/**
 * Status card. It is green with a check icon for an active subscription and orange with an info
 * icon otherwise. The credit balance always shows on the right.
 */
@Composable
fun CurrentSubscriptionCard(
    subscription: UserSubscription?,
    credits: Int
) {
    // A null subscription, such as one not yet loaded or not returned, counts as inactive.
    val isActive = subscription?.isActive == true

    Card(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp)),
        colors = CardDefaults.cardColors(
            containerColor = if (isActive) Color(0xFFE8F5E8) else Color(0xFFFFF3E0)
        ),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(20.dp)
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Icon(
                        imageVector = if (isActive) Icons.Default.CheckCircle else Icons.Default.Info,
                        contentDescription = null,
                        modifier = Modifier.size(28.dp),
                        tint = if (isActive) Color(0xFF4CAF50) else Color(0xFFFF9800)
                    )

                    Spacer(modifier = Modifier.width(11.dp))

                    Column {
                        Text(
                            text = if (isActive) "Active Subscription" else "No Active Subscription",
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Bold,
                            color = if (isActive) Color(0xFF4CAF50) else Color(0xFFFF9800)
                        )

                        // This branch runs only when isActive is true, which requires a non-null
                        // subscription. A missing planName falls back to the generic label.
                        if (isActive) {
                            Text(
                                text = subscription?.planName ?: "Learning Plan",
                                fontSize = 14.sp,
                                color = Color(0xFF4CAF50).copy(alpha = 0.8f)
                            )
                            // daysRemaining is shown as given. For example, a value of 12 renders
                            // as "12 days remaining".
                            Text(
                                text = "${subscription?.daysRemaining} days remaining",
                                fontSize = 12.sp,
                                color = Color(0xFF4CAF50).copy(alpha = 0.7f)
                            )
                        } else {
                            Text(
                                text = "Subscribe, unlock all features",
                                fontSize = 14.sp,
                                color = Color(0xFFFF9800).copy(alpha = 0.8f)
                            )
                        }
                    }
                }

                Column(horizontalAlignment = Alignment.End) {
                    Text(
                        text = credits.toString(),
                        fontSize = 20.sp,
                        fontWeight = FontWeight.Bold,
                        color = Color(0xFF1976D2)
                    )
                    Text(
                        text = "Credits",
                        color = Color(0xFF1976D2).copy(alpha = 0.7f),
                        fontSize = 12.sp
                    )
                }
            }
        }
    }
}

/**
 * One plan card. The whole card and its button act only when the user can afford the plan and has
 * no active subscription. Otherwise it is drawn faded with a disabled button. For example, with 50
 * credits a 60-credit plan is disabled, while with 60 credits it is enabled. With an active
 * subscription, every plan is disabled regardless of credits.
 */
@Composable
fun SubscriptionPlanCard(
    plan: SubscriptionPlan,
    userCredits: Int,
    isActive: Boolean,
    onClick: () -> Unit
) {
    // Affordability uses >=, so an exact balance is enough.
    val canAfford = userCredits >= plan.credits
    val isClickable = canAfford && !isActive

    Card(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .then(
                if (plan.isPopular && isClickable) {
                    Modifier.border(
                        width = 2.dp,
                        color = Color(0xFF1976D2),
                        shape = RoundedCornerShape(12.dp)
                    )
                } else if (plan.isPopular && !isClickable) {
                    Modifier.border(
                        width = 2.dp,
                        color = Color(0xFF1976D2).copy(alpha = 0.4f),
                        shape = RoundedCornerShape(12.dp)
                    )
                } else {
                    Modifier
                }
            )
            .clickable(enabled = isClickable) { onClick() },
        colors = CardDefaults.cardColors(
            containerColor = when {
                !isClickable && plan.isPopular -> Color(0xFFE3F2FD).copy(alpha = 0.5f)
                !isClickable -> Color(0xFFF5F5F5)
                plan.isPopular -> Color(0xFFE3F2FD)
                else -> Color.White
            }
        ),
        elevation = CardDefaults.cardElevation(defaultElevation = if (isClickable) 2.dp else 1.dp)
    ) {
        Box {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(12.dp))
                    .padding(20.dp)
            ) {
                // Header Row
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top
                ) {
                    Column(modifier = Modifier.weight(1f)) {
                        // Badge

                        if (plan.isPopular) {
                            Surface(
                                shape = RoundedCornerShape(12.dp),
                                color = if (isClickable) Color(0xFF1976D2) else Color(0xFF1976D2).copy(alpha = 0.4f),

                            ) {
                                Box(
                                    modifier = Modifier
                                        .padding(horizontal = 12.dp, vertical = 2.dp)
                                ) {

                                    Text(
                                        text = "MOST POPULAR",
                                        color = Color.White,
                                        fontSize = 10.sp,
                                        fontWeight = FontWeight.Bold
                                    )
                                }
                            }
                            Spacer(modifier = Modifier.height(8.dp))
                        }

                        Text(
                            text = plan.name,
                            fontSize = 18.sp,
                            fontWeight = FontWeight.Bold,
                            color = if (isClickable) Color.Black else Color(0xFF757575)
                        )

                        Text(
                            text = "${plan.days} days of unlimited access",
                            fontSize = 14.sp,
                            color = if (isClickable) Color.Gray.copy(alpha = 0.8f) else Color(0xFF9E9E9E)
                        )

                        // The savings line appears only when savings is non-null. The parser maps
                        // a missing or empty value to null.
                        plan.savings?.let { savings ->
                            Text(
                                text = savings,
                                fontSize = 12.sp,
                                fontWeight = FontWeight.Medium,
                                color = if (isClickable) Color(0xFF4CAF50) else Color(0xFF4CAF50).copy(alpha = 0.5f)
                            )
                        }
                    }

                    // Credits Column
                    Column(horizontalAlignment = Alignment.End) {
                        Text(
                            text = plan.credits.toString(),
                            fontSize = 20.sp,
                            fontWeight = FontWeight.Bold,
                            color = if (isClickable) Color(0xFF1976D2) else Color(0xFF1976D2).copy(alpha = 0.5f)
                        )
                        Text(
                            text = "Credits",
                            color = if (isClickable) Color(0xFF1976D2).copy(alpha = 0.7f) else Color(0xFF1976D2).copy(alpha = 0.4f),
                            fontSize = 12.sp
                        )
                    }
                }

                Spacer(modifier = Modifier.height(16.dp))

                // Action Button
                Button(
                    onClick = onClick,
                    modifier = Modifier.fillMaxWidth(),
                    enabled = isClickable,
                    colors = ButtonDefaults.buttonColors(
                        containerColor = if (plan.isPopular) Color(0xFF1976D2) else Color(0xFF4CAF50),
                        disabledContainerColor = if (plan.isPopular)
                            Color(0xFF1976D2).copy(alpha = 0.2f)
                        else
                            Color(0xFF4CAF50).copy(alpha = 0.2f)
                    )
                ) {
                    // isDisabled is just !isClickable, passed alongside the two flags it is
                    // derived from, so the label can tell why the button is off.
                    SubscribeButtonLabel(isActive = isActive, canAfford = canAfford, isDisabled = !isClickable)
                }
            }
        }
    }
}

/**
 * Static card listing fixed benefit strings, each with a check icon. It reads no state and does
 * not depend on the user's subscription.
 */
@Composable
fun BenefitsSection() {
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp)),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(20.dp)
        ) {
            Text(
                text = "Subscription Benefits",
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold,
                color = Color.Black
            )

            Spacer(modifier = Modifier.height(16.dp))

            val benefits = listOf(
                "Unlimited access to all learning modules",
                "New content added regularly",
                "Progress tracking and analytics",
                "No advertisements",
                "Priority customer support",
                "Offline content download",
                "Certificate of completion",
                "Multi-device synchronization"
            )

            benefits.forEach { benefit ->
                Row(
                    modifier = Modifier.padding(vertical = 6.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        imageVector = Icons.Default.CheckCircle,
                        contentDescription = null,
                        modifier = Modifier.size(16.dp),
                        tint = Color(0xFF3E725C)
                    )
                    Spacer(modifier = Modifier.width(12.dp))
                    Text(
                        text = benefit,
                        fontSize = 14.sp,
                        color = Color.Gray
                    )
                }
            }
        }
    }
}

/**
 * Confirmation dialog for a chosen plan. It shows cost, current balance and the balance left after
 * buying. Confirm is enabled only when nothing is processing and the balance covers the cost,
 * which repeats the affordability check the card already made.
 */
@Composable
fun PurchaseConfirmationDialog(
    plan: SubscriptionPlan,
    userCredits: Int,
    isProcessing: Boolean,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            Button(
                onClick = onConfirm,
                enabled = !isProcessing && userCredits >= plan.credits
            ) {
                // While processing, a small spinner replaces the button text. The button stays
                // disabled, so repeated taps cannot start a second purchase.
                if (isProcessing) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(16.dp),
                        strokeWidth = 2.dp
                    )
                } else {
                    Text("Confirm Purchase")
                }
            }
        },
        dismissButton = {
            TextButton(
                onClick = onDismiss,
                enabled = !isProcessing
            ) {
                Text("Cancel")
            }
        },
        title = {
            Text("Confirm Subscription Purchase")
        },
        text = {
            Column {
                Text("You're about to subscribe to:")
                Spacer(modifier = Modifier.height(8.dp))
                Text(
                    text = plan.name,
                    fontWeight = FontWeight.Bold,
                    fontSize = 16.sp
                )
                Text("${plan.days} days of unlimited access")

                Spacer(modifier = Modifier.height(12.dp))

                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top
                ) {
                    Text("Cost:")
                    Text(
                        text = "${plan.credits} credits",
                        fontWeight = FontWeight.Bold
                    )
                }

                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top
                ) {
                    Text("Your credits:")
                    Text("$userCredits credits")
                }

                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top
                ) {
                    Text("Remaining:")
                    // This can go negative and is then shown in red. For example, 100 credits and
                    // a 60-credit plan give 40 in black, while 50 credits and the same plan give
                    // -10 in red.
                    val remainingCredits = userCredits - plan.credits
                    Text(
                        text = "$remainingCredits credits",
                        color = if (remainingCredits >= 0) Color.Black else Color.Red
                    )
                }
            }
        }
    )
}

// API Integration Functions

private fun getAuthToken(context: Context): String {
    // Reads the token from the app's private preferences. A missing value comes back as an empty
    // string, which every caller here rejects before making a request.
    val prefs = context.getSharedPreferences("lusoga_hub_prefs", Context.MODE_PRIVATE)
    return prefs.getString("user_token", "") ?: ""
}

/**
 * Fetches plans, the user's subscription and credits in one GET. Any failure is caught, logged and
 * returned as success=false with one fixed user-facing message. Failures include a missing token,
 * a non-2xx status, a network error, or a missing or mistyped JSON field. The specific cause
 * appears only in the log.
 */
suspend fun getSubscriptionData(context: Context): SubscriptionDataResponse {
    return withContext(Dispatchers.IO) {
        try {
            val token = getAuthToken(context)
            // Throwing here sends a missing token into the same catch as any other failure, so the
            // caller sees only the generic error.
            if (token.isEmpty()) {
                throw Exception("No auth token")
            }

            // A new client is built per call, with 30-second connect and read timeouts. A timeout
            // surfaces as an exception and ends in the catch.
            val client = OkHttpClient.Builder()
                .connectTimeout(30, java.util.concurrent.TimeUnit.SECONDS)
                .readTimeout(30, java.util.concurrent.TimeUnit.SECONDS)
                .build()

            val request = Request.Builder()
                .url("${AppConfig.API_BASE_URL}api/subscriptions")
                .addHeader("Authorization", "Bearer $token")
                .get()
                .build()

            val response = client.newCall(request).execute()
            // The body is read once into a string. A null body becomes an empty string, which
            // JSONObject rejects on a successful response, again ending in the catch.
            val responseBody = response.body?.string() ?: ""

            if (response.isSuccessful) {
                val jsonResponse = JSONObject(responseBody)

                // Parse plans
                val plansArray = jsonResponse.getJSONArray("plans")
                val plans = mutableListOf<SubscriptionPlan>()

                for (i in 0 until plansArray.length()) {
                    val planObj = plansArray.getJSONObject(i)
                    plans.add(
                        SubscriptionPlan(
                            id = planObj.getString("id"),
                            name = planObj.getString("name"),
                            days = planObj.getInt("days"),
                            credits = planObj.getInt("credits"),
                            price = planObj.getDouble("price"),
                            isPopular = planObj.getBoolean("isPopular"),
                            savings = planObj.optString("savings").takeIf { it.isNotEmpty() }
                        )
                    )
                }

                // Parse user subscription
                val userSubObj = jsonResponse.getJSONObject("userSubscription")
                val userSubscription = UserSubscription(
                    isActive = userSubObj.getBoolean("isActive"),
                    planName = userSubObj.optString("planName").takeIf { it.isNotEmpty() },
                    expiresAt = userSubObj.optString("expiresAt").takeIf { it.isNotEmpty() },
                    daysRemaining = userSubObj.getInt("daysRemaining")
                )

                // success is taken from the JSON body, not the HTTP status. A 2xx reply with
                // "success": false still returns its parsed plans and credits. A missing message
                // becomes an empty string.
                SubscriptionDataResponse(
                    success = jsonResponse.getBoolean("success"),
                    plans = plans,
                    userSubscription = userSubscription,
                    userCredits = jsonResponse.getInt("userCredits"),
                    message = jsonResponse.optString("message")
                )
            } else {
                // A non-2xx status is turned into an exception so it reaches the shared catch. The
                // status code then appears only in the log.
                throw Exception("Server error: ${response.code}")
            }
        } catch (e: Exception) {
            Log.e("SubscriptionData", "Failed to get subscription data", e)
            SubscriptionDataResponse(
                success = false,
                error = "Failed to load subscription data. Please check your connection and try again."
            )
        }
    }
}

/**
 * Fetches subscription status with snake_case keys. Unlike getSubscriptionData, it reads every
 * field with optX defaults, so missing fields do not throw. Only an HTTP error, bad JSON, a
 * network error or a missing token reaches the catch.
 */
private suspend fun getUserSubscription(context: Context): SubscriptionResponse {
    return withContext(Dispatchers.IO) {
        try {
            val token = getAuthToken(context)
            if (token.isEmpty()) {
                throw Exception("No auth token")
            }

            val client = OkHttpClient.Builder()
                .connectTimeout(30, java.util.concurrent.TimeUnit.SECONDS)
                .readTimeout(30, java.util.concurrent.TimeUnit.SECONDS)
                .build()

            val request = Request.Builder()
                .url("${AppConfig.API_BASE_URL}api/subscription-status")
                .addHeader("Authorization", "Bearer $token")
                .get()
                .build()

            val response = client.newCall(request).execute()
            val responseBody = response.body?.string() ?: ""

            if (response.isSuccessful) {
                val jsonResponse = JSONObject(responseBody)
                // A missing is_active counts as false. The inactive case builds a subscription
                // with only isActive set and leaves the other fields to their defaults.
                val subscription = if (jsonResponse.optBoolean("is_active", false)) {
                    UserSubscription(
                        isActive = true,
                        planName = jsonResponse.optString("plan_name"),
                        expiresAt = jsonResponse.optString("expires_at"),
                        daysRemaining = jsonResponse.optInt("days_remaining", 0)
                    )
                } else {
                    UserSubscription(
                        isActive = false
                    )
                }

                SubscriptionResponse(
                    isActive = true,
                    subscription = subscription,
                    message = jsonResponse.optString("message")
                )
            } else {
                throw Exception("Server error: ${response.code}")
            }
        } catch (e: Exception) {
            Log.e("Subscription", "Failed to get subscription status", e)
            SubscriptionResponse(
                isActive = false,
                error = "Failed to load subscription. Please check your connection and try again."
            )
        }
    }
}

// Purchase subscription
suspend fun purchaseSubscription(context: Context, planId: String): PurchaseResponse {
    return withContext(Dispatchers.IO) {
        try {
            val token = getAuthToken(context)
            if (token.isEmpty()) {
                // return@withContext leaves the lambda early with this value, so no request is
                // built without a token.
                return@withContext PurchaseResponse(
                    success = false,
                    error = "No auth token"
                )
            }

            // The request body is the single field plan_id, for example {"plan_id":"monthly"} for
            // a plan whose id is "monthly".
            val jsonBody = JSONObject().apply {
                put("plan_id", planId)
            }

            val requestBody = jsonBody.toString()
                .toRequestBody("application/json".toMediaType())

            val client = OkHttpClient.Builder()
                .connectTimeout(30, java.util.concurrent.TimeUnit.SECONDS)
                .readTimeout(30, java.util.concurrent.TimeUnit.SECONDS)
                .build()

            val request = Request.Builder()
                .url("${AppConfig.API_BASE_URL}api/purchase-subscription")
                .addHeader("Authorization", "Bearer $token")
                .addHeader("Content-Type", "application/json")
                .post(requestBody)
                .build()

            val response = client.newCall(request).execute()
            val responseBody = response.body?.string() ?: ""

            if (response.isSuccessful) {
                val jsonResponse = JSONObject(responseBody)
                // The purchase reply marks activity with subscription_active, not the is_active
                // key used by the status endpoint. A missing key counts as inactive.
                val subscription = if (jsonResponse.optBoolean("subscription_active", false)) {
                    UserSubscription(
                        isActive = true,
                        planName = jsonResponse.optString("plan_name"),
                        expiresAt = jsonResponse.optString("expires_at"),
                        daysRemaining = jsonResponse.optInt("days_remaining", 0)
                    )
                } else {
                    UserSubscription(
                        isActive = false
                    )
                }

                PurchaseResponse(
                    success = jsonResponse.optBoolean("success", false),
                    message = jsonResponse.optString("message"),
                    subscription = subscription,
                    creditsRemaining = jsonResponse.optInt("credits_remaining").takeIf { jsonResponse.has("credits_remaining") }
                )
            } else {
                // Error bodies may not be JSON. On a parse failure an empty object is used, so the
                // fallback applies. For example, a 409 with a plain-text body yields "Server
                // error: 409".
                val errorResponse = try {
                    JSONObject(responseBody)
                } catch (e: Exception) {
                    JSONObject()
                }

                PurchaseResponse(
                    success = false,
                    error = errorResponse.optString("error", "Server error: ${response.code}")
                )
            }
        } catch (e: java.io.IOException) {
            PurchaseResponse(
                success = false,
                error = "Network error"
            )
        } catch (e: Exception) {
            PurchaseResponse(
                success = false,
                error = "An error occurred"
            )
        }
    }
}
