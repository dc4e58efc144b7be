// Stand-in for Google Play Billing (not the real library): holds only the members Lusoga Hub calls.
// The client connects at once and lists the three credit products of AppConfig. Every purchase
// answers unpaid: the purchase comes back PENDING and Play never records it as paid.
// The ONLY way to have purchases answered as paid is StandInPlayStore.testPurchasesPaid = true, set
// by code among the tests; nothing in the app sets it.
package com.android.billingclient.api

import android.app.Activity
import android.content.Context
import com.galvedex.lusogahub.common.AppConfig
import java.util.UUID

/** The stand-in's side of Google Play: which purchase tokens it has recorded as paid. */
object StandInPlayStore {
    /** Tests only (see the top of this file): purchases made while true are answered as paid. */
    @Volatile
    var testPurchasesPaid = false

    private val paidTokens = mutableSetOf<String>()

    /** What a server verifying a purchase token with Google Play would learn. */
    @Synchronized
    fun isPaid(purchaseToken: String): Boolean = purchaseToken in paidTokens

    @Synchronized
    internal fun answer(productId: String): Purchase {
        val paid = testPurchasesPaid
        val token = UUID.randomUUID().toString()
        if (paid) paidTokens += token
        return Purchase(
            purchaseState = if (paid) Purchase.PurchaseState.PURCHASED else Purchase.PurchaseState.PENDING,
            purchaseToken = token,
            products = listOf(productId)
        )
    }

    internal val catalog = listOf(
        AppConfig.CREDITS_1000_PRODUCT_ID,
        AppConfig.CREDITS_5500_PRODUCT_ID,
        AppConfig.CREDITS_10000_PRODUCT_ID
    )
}

class BillingResult(val responseCode: Int, val debugMessage: String = "")

interface BillingClientStateListener {
    fun onBillingSetupFinished(billingResult: BillingResult)
    fun onBillingServiceDisconnected()
}

fun interface PurchasesUpdatedListener {
    fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?)
}

fun interface ProductDetailsResponseListener {
    fun onProductDetailsResponse(billingResult: BillingResult, productDetailsList: List<ProductDetails>)
}

class ProductDetails internal constructor(val productId: String)

class Purchase internal constructor(val purchaseState: Int, val purchaseToken: String, val products: List<String>) {
    object PurchaseState {
        const val PURCHASED = 1
        const val PENDING = 2
    }
}

class QueryProductDetailsParams private constructor(internal val productIds: List<String>) {
    class Product private constructor(internal val productId: String) {
        class Builder {
            private var productId = ""
            fun setProductId(productId: String) = apply { this.productId = productId }
            fun setProductType(productType: String) = this
            fun build() = Product(productId)
        }

        companion object {
            fun newBuilder() = Builder()
        }
    }

    class Builder {
        private var products = emptyList<Product>()
        fun setProductList(productList: List<Product>) = apply { products = productList }
        fun build() = QueryProductDetailsParams(products.map { it.productId })
    }

    companion object {
        fun newBuilder() = Builder()
    }
}

class BillingFlowParams private constructor(internal val productDetails: List<ProductDetails>) {
    class ProductDetailsParams private constructor(internal val productDetails: ProductDetails) {
        class Builder {
            private var productDetails: ProductDetails? = null
            fun setProductDetails(productDetails: ProductDetails) = apply { this.productDetails = productDetails }
            fun build() = ProductDetailsParams(productDetails!!)
        }

        companion object {
            fun newBuilder() = Builder()
        }
    }

    class Builder {
        private var params = emptyList<ProductDetailsParams>()
        fun setProductDetailsParamsList(productDetailsParamsList: List<ProductDetailsParams>) =
            apply { params = productDetailsParamsList }
        fun build() = BillingFlowParams(params.map { it.productDetails })
    }

    companion object {
        fun newBuilder() = Builder()
    }
}

class BillingClient private constructor(private val listener: PurchasesUpdatedListener?) {
    private var connected = false

    object BillingResponseCode {
        const val OK = 0
        const val SERVICE_UNAVAILABLE = 2
        const val DEVELOPER_ERROR = 5
    }

    object ProductType {
        const val INAPP = "inapp"
    }

    fun startConnection(listener: BillingClientStateListener) {
        connected = true
        listener.onBillingSetupFinished(BillingResult(BillingResponseCode.OK))
    }

    fun endConnection() {
        connected = false
    }

    fun queryProductDetailsAsync(params: QueryProductDetailsParams, listener: ProductDetailsResponseListener) {
        if (!connected) {
            listener.onProductDetailsResponse(BillingResult(BillingResponseCode.SERVICE_UNAVAILABLE, "Not connected"), emptyList())
            return
        }
        val found = params.productIds.filter { it in StandInPlayStore.catalog }.map { ProductDetails(it) }
        listener.onProductDetailsResponse(BillingResult(BillingResponseCode.OK), found)
    }

    /** Answers at once through the PurchasesUpdatedListener: a PENDING (unpaid) purchase. */
    fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
        val product = params.productDetails.firstOrNull()
            ?: return BillingResult(BillingResponseCode.DEVELOPER_ERROR, "No product")
        if (!connected) return BillingResult(BillingResponseCode.SERVICE_UNAVAILABLE, "Not connected")
        listener?.onPurchasesUpdated(BillingResult(BillingResponseCode.OK), listOf(StandInPlayStore.answer(product.productId)))
        return BillingResult(BillingResponseCode.OK)
    }

    class Builder internal constructor() {
        private var listener: PurchasesUpdatedListener? = null
        fun setListener(listener: PurchasesUpdatedListener) = apply { this.listener = listener }
        fun enablePendingPurchases() = this
        fun build() = BillingClient(listener)
    }

    companion object {
        fun newBuilder(context: Context) = Builder()
    }
}
