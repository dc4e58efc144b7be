/*
 * Lets the user buy credits in two ways: Play Billing products, whose completed purchases are
 * checked by a backend call, and backend-started mobile money or card payments whose transaction
 * IDs stay in shared preferences until a status check says they are completed or failed. The
 * composable holds all the screen state. The top-level functions below run the Play product query
 * and purchase callback, POST JSON to the backend through one shared OkHttp client, and save or
 * clear the stored pending transactions. Pending payments are checked on first composition and
 * again each time a counter is bumped, and credits are reloaded only when a check finds a payment
 * paid.
 */
package com.galvedex.lusogahub

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.galvedex.lusogahub.common.AppConfig
import com.galvedex.lusogahub.models.CardPurchaseResult
import com.galvedex.lusogahub.models.CreditPackage
import com.galvedex.lusogahub.models.MarzPayCreditPackage
import com.galvedex.lusogahub.models.MarzPayPaymentStatus
import com.galvedex.lusogahub.models.MomoPurchaseResult
import com.galvedex.lusogahub.models.PurchaseResult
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
 * Buy credits: Google Play packages through Play Billing, and mobile money or card payments
 * through MarzPay on the backend. A started MarzPay payment stays pending until the backend reports
 * it paid; its status is checked every time the screen resumes.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BuyCreditsScreen(
    onBack: () -> Unit = BuyCreditsScreenNoOp,
    onAction: (Int) -> Unit = BuyCreditsScreenIntNoOp
) {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    val scope = rememberCoroutineScope()
    // This is the same preferences file that postCreditsAction reads the user token from and that
    // the pending-transaction helpers write to.
    val prefs = remember { context.getSharedPreferences("lusoga_hub_prefs", Context.MODE_PRIVATE) }

    // Google Play packages (product IDs set up in the Play Console)
    val creditPackages = remember {
        // Each productId here must match a Play product. A button is enabled only when the product
        // query returns details with the same productId.
        listOf(
            CreditPackage(AppConfig.CREDITS_1000_PRODUCT_ID, 1000, "4000", "UGX 4,000"),
            CreditPackage(AppConfig.CREDITS_5500_PRODUCT_ID, 5500, "20000", "UGX 20,000", bestValue = true, savings = "Save 9%"),
            CreditPackage(AppConfig.CREDITS_10000_PRODUCT_ID, 10000, "35000", "UGX 35,000", savings = "Save 12%")
        )
    }
    // MarzPay packages (mobile money and card), priced in UGX by the backend
    val marzPayPackages = remember {
        // The first argument is the package id sent to the backend as package_id. The price is a
        // whole UGX amount that is formatted for display with digit grouping.
        listOf(
            MarzPayCreditPackage("marzpay_1000", 1000, 4000, "STARTER"),
            MarzPayCreditPackage("marzpay_5500", 5500, 20000, "POPULAR", popular = true),
            MarzPayCreditPackage("marzpay_10000", 10000, 35000, "BEST VALUE")
        )
    }

    val userCredits = remember { mutableStateOf(0) }
    val isLoadingCredits = remember { mutableStateOf(true) }
    val showMessage = remember { mutableStateOf<String?>(null) }

    val isBillingReady = remember { mutableStateOf(false) }
    val billingClient = remember { mutableStateOf<BillingClient?>(null) }
    val availableProducts = remember { mutableStateOf<List<ProductDetails>>(emptyList()) }
    val isProcessingPurchase = remember { mutableStateOf(false) }
    val selectedPackage = remember { mutableStateOf<String?>(null) }
    val onPurchaseResult = remember {
        // Remembered so that the billing listener built once below and the button's failure path
        // both call the same handler instance.
        PurchaseResultListener(onAction, userCredits, showMessage, isProcessingPurchase, selectedPackage)
    }

    val momoPackage = remember { mutableStateOf<MarzPayCreditPackage?>(null) }
    val phoneNumber = remember { mutableStateOf("") }
    val isInitiatingMomo = remember { mutableStateOf(false) }
    // Pending transactions are read back from preferences, so a payment started on an earlier
    // visit still shows its card and is checked again.
    val momoTransactionUuid = remember { mutableStateOf(prefs.getString(PENDING_MOMO_KEY, null)) }
    val momoStatusMessage = remember { mutableStateOf<String?>(null) }
    val isInitiatingCard = remember { mutableStateOf(false) }
    val cardTransactionUuid = remember { mutableStateOf(prefs.getString(PENDING_CARD_KEY, null)) }
    // The checkout URL is stored along with the card transaction so that the user can reopen the
    // checkout after leaving the screen.
    val cardCheckoutUrl = remember { mutableStateOf(prefs.getString(PENDING_CARD_URL_KEY, null)) }
    val cardStatusMessage = remember { mutableStateOf<String?>(null) }
    // A counter, not a flag: each increment changes the key of the status-check effect and
    // restarts it, even when a check is already running.
    val statusCheckRequest = remember { mutableIntStateOf(0) }

    LaunchedEffect(Unit) {
        loadUserCredits(context, userCredits, isLoadingCredits)
    }

    // Play Billing connection for the screen's lifetime
    DisposableEffect(Unit) {
        // Built inside a DisposableEffect keyed on Unit, so one client is created each time the
        // screen enters composition. Purchase updates from the flow arrive at onPurchasesUpdated.
        billingClient.value = BillingClient.newBuilder(context)
            .setListener { billingResult, purchases -> onPurchasesUpdated(context, billingResult, purchases, onPurchaseResult) }
            .enablePendingPurchases()
            .build()
        billingClient.value?.startConnection(
            BillingSetupListener(isBillingReady, creditPackages, billingClient, availableProducts)
        )
        // The object returned here is what the effect runs when the screen leaves composition.
        BillingClientDisposer(billingClient)
    }

    // Returning from the payment prompt or the card checkout resumes the screen
    DisposableEffect(lifecycleOwner) {
        val observer = StatusCheckObserver(statusCheckRequest)
        lifecycleOwner.lifecycle.addObserver(observer)
        LifecycleObserverDisposer(lifecycleOwner, observer)
    }

    // The effect also runs on first composition with key 0, which checks any pending payments
    // loaded from preferences. The two checks run one after the other, mobile money first.
    LaunchedEffect(statusCheckRequest.intValue) {
        val momoPaid = checkPendingPayment(context, momoTransactionUuid, momoStatusMessage, showMessage)
        // When the mobile money check clears the transaction, the initiating flag is dropped as
        // well, which enables the Mobile Money buttons again.
        if (momoTransactionUuid.value == null) isInitiatingMomo.value = false
        val cardPaid = checkPendingPayment(context, cardTransactionUuid, cardStatusMessage, showMessage)
        // A cleared card transaction leaves no checkout to return to, so the stored URL is
        // forgotten too.
        if (cardTransactionUuid.value == null) cardCheckoutUrl.value = null
        // Credits are reloaded only when at least one check saw "completed". Pending or unknown
        // statuses leave the balance as it is.
        if (momoPaid || cardPaid) {
            loadUserCredits(context, userCredits, isLoadingCredits)
        }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFFF5F5F5))
    ) {
        TopAppBar(
            title = { Text("Buy Credits", fontWeight = FontWeight.Bold) },
            navigationIcon = {
                IconButton(onClick = onBack) {
                    Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Go back")
                }
            },
            colors = TopAppBarDefaults.topAppBarColors(containerColor = Color(0xFFF5F5F5))
        )

        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 16.dp)
        ) {
            Card(
                modifier = Modifier.fillMaxWidth(),
                colors = CardDefaults.cardColors(containerColor = Color(0xFFE3F2FD))
            ) {
                Column(modifier = Modifier.padding(20.dp)) {
                    Text("Your Credits", color = Color(0xFF1976D2).copy(alpha = 0.8f), fontSize = 14.sp)
                    Text(
                        if (isLoadingCredits.value) "Loading..." else userCredits.value.toString(),
                        color = Color(0xFF1976D2),
                        fontSize = 24.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
            }

            momoTransactionUuid.value?.let {
                Spacer(modifier = Modifier.height(16.dp))
                PendingPaymentCard(
                    title = "Mobile money payment pending",
                    message = momoStatusMessage.value ?: "Approve the payment prompt on your phone.",
                    actionLabel = "Check status",
                    onAction = { statusCheckRequest.intValue++ }
                )
            }
            // The card appears only while a card transaction is pending. Its action reopens the
            // stored checkout URL and ignores whether an app could open it.
            cardTransactionUuid.value?.let {
                Spacer(modifier = Modifier.height(16.dp))
                PendingPaymentCard(
                    title = "Card payment pending",
                    message = cardStatusMessage.value ?: "Complete the card payment in the secure checkout.",
                    actionLabel = "Continue to checkout",
                    onAction = { cardCheckoutUrl.value?.let { openCardCheckout(context, it) } }
                )
            }

            // Google Play Section
            Spacer(modifier = Modifier.height(24.dp))
            SectionHeader("GOOGLE PLAY")
            Spacer(modifier = Modifier.height(16.dp))
            // Details are matched to packages by productId. If the product query failed or has not
            // returned yet, the list is empty and every Play button stays disabled.
            creditPackages.forEach { creditPackage ->
                val productDetails = availableProducts.value.firstOrNull { it.productId == creditPackage.productId }
                // isProcessingPurchase disables all Play buttons while any single purchase is in
                // progress, so only one billing flow can be started at a time.
                val isDisabled = !isBillingReady.value || productDetails == null || isProcessingPurchase.value
                PackageCard(
                    credits = creditPackage.credits,
                    price = creditPackage.displayPrice,
                    note = creditPackage.savings,
                    badge = if (creditPackage.bestValue) {
                        {
                            Surface(
                                shape = RoundedCornerShape(8.dp),
                                color = if (isDisabled) Color(0xFF1976D2).copy(alpha = 0.4f) else Color(0xFF1976D2)
                            ) { MostPopularLabel(isDisabled) }
                        }
                    } else null
                ) {
                    Button(
                        onClick = {
                            val activity = context as? Activity
                            val client = billingClient.value
                            if (activity != null && client != null && productDetails != null) {
                                // selectedPackage marks which button shows the processing content.
                                // The shared flag, set next, disables the others.
                                selectedPackage.value = creditPackage.productId
                                isProcessingPurchase.value = true
                                val flowParams = BillingFlowParams.newBuilder()
                                    .setProductDetailsParamsList(
                                        listOf(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails).build())
                                    )
                                    .build()
                                val result = client.launchBillingFlow(activity, flowParams)
                                // A flow that fails to launch never reaches the purchases
                                // listener, so the failure is passed to the same result handler
                                // that flow outcomes use.
                                if (result.responseCode != BillingClient.BillingResponseCode.OK) {
                                    onPurchaseResult(PurchaseResult(success = false, message = "Could not start the purchase: ${result.debugMessage}"))
                                }
                            }
                        },
                        enabled = !isDisabled,
                        modifier = Modifier.fillMaxWidth(),
                        colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF34C759))
                    ) {
                        // Only the button of the package that was tapped shows the processing
                        // state.
                        PurchaseButtonContent(isProcessing = selectedPackage.value == creditPackage.productId)
                    }
                }
            }

            // MarzPay Section
            Spacer(modifier = Modifier.height(24.dp))
            SectionHeader("MOBILE MONEY & CARD")
            Spacer(modifier = Modifier.height(16.dp))
            marzPayPackages.forEach { creditPackage ->
                PackageCard(
                    credits = creditPackage.credits,
                    price = "UGX ${"%,d".format(creditPackage.price)}",
                    note = null,
                    badge = {
                        Surface(
                            shape = RoundedCornerShape(8.dp),
                            color = if (creditPackage.popular) Color(0xFF1976D2) else Color(0xFFFF9500)
                        ) { MarzPayBadgeText(creditPackage) }
                    }
                ) {
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        // Tapping only opens the phone-number dialog by setting momoPackage. The
                        // payment starts from the dialog's confirm button.
                        Button(
                            onClick = { momoPackage.value = creditPackage },
                            enabled = !isInitiatingMomo.value,
                            modifier = Modifier.weight(1f),
                            colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFFFCC00), contentColor = Color.Black)
                        ) { Text("Mobile Money") }
                        OutlinedButton(
                            onClick = {
                                isInitiatingCard.value = true
                                scope.launch {
                                    startCardPurchase(
                                        context, creditPackage.id, isInitiatingCard, showMessage,
                                        cardTransactionUuid, cardCheckoutUrl, cardStatusMessage
                                    )
                                }
                            },
                            enabled = !isInitiatingCard.value,
                            modifier = Modifier.weight(1f)
                        ) { Text("Card") }
                    }
                }
            }

            Spacer(modifier = Modifier.height(100.dp))
        }
    }

    // Mobile money dialog
    momoPackage.value?.let { creditPackage ->
        AlertDialog(
            onDismissRequest = { if (!isInitiatingMomo.value) momoPackage.value = null },
            confirmButton = {
                Button(
                    onClick = {
                        isInitiatingMomo.value = true
                        scope.launch {
                            // The phone number state is never cleared here, so the dialog shows
                            // the last number entered the next time it opens.
                            startMomoPurchase(
                                context, creditPackage.id, phoneNumber, isInitiatingMomo, showMessage,
                                momoTransactionUuid, momoStatusMessage
                            )
                            // The dialog closes once the payment has started or has been refused
                            momoPackage.value = null
                        }
                    },
                    enabled = !isInitiatingMomo.value
                ) {
                    PurchaseConfirmButtonContent(isProcessing = isInitiatingMomo.value)
                }
            },
            dismissButton = {
                TextButton(
                    onClick = { momoPackage.value = null },
                    enabled = !isInitiatingMomo.value
                ) { Text("Cancel") }
            },
            title = { Text("Pay with Mobile Money") },
            text = {
                Column {
                    // Repeats the package's credits and grouped UGX price so that the user
                    // confirms the amount before entering a number.
                    Text("${creditPackage.credits} credits for UGX ${"%,d".format(creditPackage.price)}")
                    Spacer(modifier = Modifier.height(12.dp))
                    OutlinedTextField(
                        value = phoneNumber.value,
                        onValueChange = { phoneNumber.value = it },
                        label = { Text("Phone number") },
                        singleLine = true
                    )
                }
            }
        )
    }

    // Message Dialog
    showMessage.value?.let { message ->
        AlertDialog(
            onDismissRequest = ClearShowMessageAction(showMessage),
            confirmButton = {
                Button(onClick = ClearShowMessageAction(showMessage)) { Text("OK") }
            },
            title = { Text("Buy Credits", fontWeight = FontWeight.Bold) },
            text = { Text(message) }
        )
    }
}

/**
 * Lays out one package: credits and price on the left, an optional badge on the right, then the
 * caller's action buttons. The spacer after the card separates the cards stacked in the list.
 */
@Composable
private fun PackageCard(
    credits: Int,
    price: String,
    note: String?,
    badge: (@Composable () -> Unit)?,
    actions: @Composable () -> Unit
) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        elevation = CardDefaults.cardElevation(defaultElevation = 1.dp)
    ) {
        Column(modifier = Modifier.padding(16.dp)) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Column {
                    Text("$credits Credits", fontSize = 18.sp, fontWeight = FontWeight.Bold, color = Color(0xFF1976D2))
                    Text(price, fontSize = 14.sp, color = Color.Gray)
                    note?.let { Text(it, fontSize = 12.sp, color = Color(0xFF34C759)) }
                }
                // A null badge leaves the right side of the row empty. Play packages pass null
                // unless they are marked best value.
                badge?.invoke()
            }
            Spacer(modifier = Modifier.height(12.dp))
            actions()
        }
    }
    Spacer(modifier = Modifier.height(12.dp))
}

/**
 * Shows a pending transaction with its latest status message and one action. The caller decides
 * what the action does.
 */
@Composable
private fun PendingPaymentCard(title: String, message: String, actionLabel: String, onAction: () -> Unit) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        colors = CardDefaults.cardColors(containerColor = Color(0xFFFFF3E0))
    ) {
        Column(modifier = Modifier.padding(16.dp)) {
            Text(title, fontWeight = FontWeight.Bold, color = Color(0xFFFF9800))
            Spacer(modifier = Modifier.height(4.dp))
            Text(message, fontSize = 13.sp)
            TextButton(onClick = onAction) { Text(actionLabel) }
        }
    }
}

// ========== PLAY BILLING FUNCTIONS ==========

internal suspend fun queryProducts(
    creditPackages: List<CreditPackage>,
    billingClient: MutableState<BillingClient?>,
    availableProducts: MutableState<List<ProductDetails>>
) {
    // With no client yet, nothing is queried and availableProducts keeps its current value.
    val client = billingClient.value ?: return
    // Asks for one INAPP product per package, in the order the packages are listed.
    val params = QueryProductDetailsParams.newBuilder()
        .setProductList(
            creditPackages.map {
                QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(it.productId)
                    .setProductType(BillingClient.ProductType.INAPP)
                    .build()
            }
        )
        .build()
    // The result comes back in a callback, not at the suspend point, so this function returns
    // before availableProducts is updated.
    client.queryProductDetailsAsync(params) { billingResult, productDetailsList ->
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            availableProducts.value = productDetailsList
        } else {
            // On failure the previous list is kept, which leaves the matching buttons disabled if
            // the first query fails.
            Log.e("BuyCredits", "Product query failed: ${billingResult.debugMessage}")
        }
    }
}

/**
 * Receives the outcome of every billing flow started by this screen's client and turns it into
 * PurchaseResult values for the handler.
 */
private fun onPurchasesUpdated(
    context: Context,
    billingResult: BillingResult,
    purchases: List<Purchase>?,
    onResult: (PurchaseResult) -> Unit
) {
    // Any result other than OK, including the user cancelling, produces a single failure message,
    // even if a purchase list came with it.
    if (billingResult.responseCode != BillingClient.BillingResponseCode.OK || purchases == null) {
        onResult(PurchaseResult(success = false, message = "Purchase was not completed."))
        return
    }
    // Each purchase is reported on its own, so a list with several purchases can call onResult
    // several times.
    purchases.forEach { purchase ->
        if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED) {
            // Not paid (yet): nothing is credited
            onResult(PurchaseResult(success = false, message = "Your payment is pending. Credits are added once Google Play confirms it."))
        } else {
            // Verification does network I/O, so it runs on Dispatchers.IO in a scope that is not
            // tied to the screen; the result is then delivered on Main because the handler updates
            // Compose state.
            CoroutineScope(Dispatchers.IO).launch {
                val result = verifyPlayPurchase(context, purchase)
                withContext(Dispatchers.Main) {
                    if (result.success) notifyPurchaseSuccess(onResult, result) else notifyPurchaseFailure(onResult)
                }
            }
        }
    }
}

// ========== CREDITS API FUNCTIONS ==========

private const val PENDING_MOMO_KEY = "pending_momo_transaction"
private const val PENDING_CARD_KEY = "pending_card_transaction"
private const val PENDING_CARD_URL_KEY = "pending_card_checkout_url"

/**
 * One client, with 30-second connect and read timeouts, is shared by all backend calls in this
 * file.
 */
private val client = OkHttpClient.Builder()
    .connectTimeout(30, TimeUnit.SECONDS)
    .readTimeout(30, TimeUnit.SECONDS)
    .build()

/** POSTs {token, action, ...fields} to the endpoint; returns the parsed reply (or {success:false, message}). */
private suspend fun postCreditsAction(context: Context, endpoint: String, action: String, fields: Map<String, Any>): JSONObject =
    withContext(Dispatchers.IO) {
        // Every failure path returns a JSONObject with success false and a message, so callers
        // read the reply the same way whatever went wrong.
        try {
            // A missing token becomes an empty string. It is sent both in the body and as the
            // Bearer header.
            val token = context.getSharedPreferences("lusoga_hub_prefs", Context.MODE_PRIVATE).getString("user_token", "") ?: ""
            val jsonBody = JSONObject().apply {
                put("token", token)
                put("action", action)
                // Caller fields are added after token and action, so a field with either of those
                // names replaces it.
                fields.forEach { (key, value) -> put(key, value) }
            }
            val request = Request.Builder()
                .url("${AppConfig.API_BASE_URL}$endpoint")
                .addHeader("Authorization", "Bearer $token")
                .addHeader("Content-Type", "application/json")
                .post(jsonBody.toString().toRequestBody("application/json".toMediaType()))
                .build()
            // use closes the response once the body has been read.
            client.newCall(request).execute().use { response ->
                val body = response.body?.string() ?: ""
                try {
                    // A body that is empty or not JSON, such as an HTML error page with code 502,
                    // falls through to "Server error: 502".
                    JSONObject(body)
                } catch (e: Exception) {
                    JSONObject().put("success", false).put("message", "Server error: ${response.code}")
                }
            }
        } catch (e: Exception) {
            // Reached when the request cannot be built or sent, or the read fails or times out.
            // The reply is the generic network message.
            Log.e("BuyCredits", "$endpoint failed", e)
            JSONObject().put("success", false).put("message", "Network error. Please check your internet connection and try again.")
        }
    }

private suspend fun verifyPlayPurchase(context: Context, purchase: Purchase): PurchaseResult {
    // The first product ID of the purchase and its purchase token are sent to the backend, which
    // decides success and, optionally, the new credit total.
    val json = postCreditsAction(
        context, "api/credits", "verify_google_purchase",
        mapOf("product_id" to purchase.products.first(), "purchase_token" to purchase.purchaseToken)
    )
    val data = json.optJSONObject("data")
    return PurchaseResult(
        success = json.optBoolean("success", false),
        message = json.optString("message", "Purchase verification failed"),
        newCreditsTotal = data?.takeIf { it.has("total_credits") }?.optInt("total_credits")
    )
}

internal suspend fun initiateMomoPurchase(context: Context, packageId: String, phoneNumber: String): MomoPurchaseResult {
    // A blank number is rejected before any network call, with a message that the dialog can show.
    if (phoneNumber.isBlank()) {
        return MomoPurchaseResult(success = false, message = "Please enter your mobile money phone number.")
    }
    val json = postCreditsAction(
        context, "api/mobile-money", "initiate_payment",
        mapOf("package_id" to packageId, "phone_number" to phoneNumber.trim())
    )
    val data = json.optJSONObject("data")
    // When data is missing, the ID and amounts are null. When data is present but a key is
    // missing, optString gives an empty string and optInt gives 0.
    return MomoPurchaseResult(
        success = json.optBoolean("success", false),
        transactionUuid = data?.optString("transaction_uuid"),
        creditsAmount = data?.optInt("credits_amount"),
        paymentAmount = data?.optInt("payment_amount"),
        message = json.optString("message").takeIf { it.isNotEmpty() }
    )
}

internal suspend fun initiateCardPurchase(context: Context, packageId: String): CardPurchaseResult {
    val json = postCreditsAction(context, "api/card-payment", "initiate_payment", mapOf("package_id" to packageId))
    val data = json.optJSONObject("data")
    return CardPurchaseResult(
        success = json.optBoolean("success", false),
        transactionUuid = data?.optString("transaction_uuid"),
        redirectUrl = data?.optString("redirect_url"),
        message = json.optString("message").takeIf { it.isNotEmpty() }
    )
}

/**
 * Asks the backend for the status of one MarzPay transaction.
 */
private suspend fun getPaymentStatus(context: Context, transactionUuid: String): MarzPayPaymentStatus {
    val json = postCreditsAction(context, "api/payment-status", "check_status", mapOf("transaction_uuid" to transactionUuid))
    val data = json.optJSONObject("data")
    return MarzPayPaymentStatus(
        status = data?.optString("status") ?: "unknown",
        message = (data?.optString("message") ?: json.optString("message")).takeIf { it.isNotEmpty() }
    )
}

/**
 * Checks the pending payment held in [transactionUuid]; a completed or failed one is cleared and
 * reported. Returns true when it was paid.
 */
private suspend fun checkPendingPayment(
    context: Context,
    transactionUuid: MutableState<String?>,
    statusMessage: MutableState<String?>,
    showMessage: MutableState<String?>
): Boolean {
    // Nothing is pending, so no request is made and the function reports not paid.
    val uuid = transactionUuid.value ?: return false
    val status = getPaymentStatus(context, uuid)
    // Only "completed" and "failed" end a transaction. Any other status, including "unknown",
    // keeps it pending and updates only the card's message.
    return when (status.status) {
        "completed", "failed" -> {
            // Stored preferences are cleared before the state, so a transaction that has ended is
            // not restored the next time the screen opens.
            clearPendingTransaction(context, uuid)
            transactionUuid.value = null
            // A null message from the backend sets no dialog, so the payment can end without any
            // alert.
            showMessage.value = status.message
            status.status == "completed"
        }
        else -> {
            statusMessage.value = status.message
            false
        }
    }
}

internal fun savePendingMomoTransaction(context: Context, transactionUuid: String) {
    // apply writes to disk in the background. The in-memory value can be read straight away.
    context.getSharedPreferences("lusoga_hub_prefs", Context.MODE_PRIVATE).edit()
        .putString(PENDING_MOMO_KEY, transactionUuid)
        .apply()
}

internal fun savePendingCardTransaction(context: Context, transactionUuid: String, redirectUrl: String) {
    // The URL is stored under its own key next to the ID, so a pending card payment can be
    // reopened after a restart.
    context.getSharedPreferences("lusoga_hub_prefs", Context.MODE_PRIVATE).edit()
        .putString(PENDING_CARD_KEY, transactionUuid)
        .putString(PENDING_CARD_URL_KEY, redirectUrl)
        .apply()
}

private fun clearPendingTransaction(context: Context, transactionUuid: String) {
    val prefs = context.getSharedPreferences("lusoga_hub_prefs", Context.MODE_PRIVATE)
    prefs.edit().apply {
        // A key is removed only if it still holds this ID, so ending a mobile money payment never
        // clears a pending card payment, and the other way round.
        if (prefs.getString(PENDING_MOMO_KEY, null) == transactionUuid) remove(PENDING_MOMO_KEY)
        if (prefs.getString(PENDING_CARD_KEY, null) == transactionUuid) {
            remove(PENDING_CARD_KEY)
            remove(PENDING_CARD_URL_KEY)
        }
        // Both conditions read the stored values before apply commits the removals together.
        apply()
    }
}

/** Opens the MarzPay card checkout in the browser; false when nothing can open it. */
internal fun openCardCheckout(context: Context, redirectUrl: String): Boolean =
    try {
        // ACTION_VIEW lets the system choose the app that opens the URL. Only the absence of any
        // such app is caught here.
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(redirectUrl)))
        true
    } catch (e: ActivityNotFoundException) {
        Log.e("BuyCredits", "No app to open the card checkout", e)
        false
    }
