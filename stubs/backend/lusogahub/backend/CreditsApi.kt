// Part of the backend replacement (see Backend.kt): credits, rewarded-ad credits, Play purchase
// verification, mobile-money and card payments (MarzPay), and subscriptions bought with credits.
// Payments started here stay pending: nothing in the app or here ever marks one paid; only a test
// may do so, through settlePayment. Play purchases are credited only when the billing stand-in
// (StandInPlayStore) recorded them as paid, which again only a test can arrange.
package lusogahub.backend

import com.android.billingclient.api.StandInPlayStore
import com.google.gson.JsonObject
import java.time.LocalDate
import java.time.temporal.ChronoUnit
import java.util.UUID

object CreditsApi : Area {
    /** A mobile-money or card payment; [status] is "pending", "completed" or "failed". */
    class Payment(val uuid: String, val userId: Int, val method: String, val credits: Int, val amount: Int, var status: String = "pending")

    /** Per user id: the day and how many rewarded ads were credited on it. */
    val adViews = mutableMapOf<Int, Pair<LocalDate, Int>>()
    val payments = mutableMapOf<String, Payment>()
    private val usedPlayTokens = mutableSetOf<String>()

    override fun reset() {
        adViews.clear()
        payments.clear()
        usedPlayTokens.clear()
    }

    private val config: JsonObject get() = Backend.section("credits").asJsonObject

    private fun adsToday(user: User): Int =
        adViews[user.id]?.takeIf { it.first == LocalDate.now() }?.second ?: 0

    private fun plan(id: String?): JsonObject? =
        config.getAsJsonArray("plans").map { it.asJsonObject }.firstOrNull { it.get("id").asString == id }

    private fun marzPayPackage(id: String?): JsonObject? =
        config.getAsJsonArray("marzpay_packages").map { it.asJsonObject }.firstOrNull { it.get("id").asString == id }

    private fun daysRemaining(user: User): Int =
        user.subscriptionExpiresAt?.let { ChronoUnit.DAYS.between(LocalDate.now(), it).toInt() }?.coerceAtLeast(0) ?: 0

    private fun planName(user: User): String = plan(user.subscriptionPlanId)?.get("name")?.asString.orEmpty()

    /** Tests only: a MarzPay payment is answered as paid (credits added) or failed. */
    @Synchronized
    fun settlePayment(uuid: String, paid: Boolean) {
        val payment = payments.getValue(uuid)
        if (payment.status != "pending") return
        payment.status = if (paid) "completed" else "failed"
        if (paid) Backend.users.first { it.id == payment.userId }.credits += payment.credits
    }

    override fun install(backend: Backend) {
        // GET -> {success, daily_count, remaining_ads_today, current_credits} (SettingsScreen)
        backend.route("api/credits-status") { call ->
            val count = adsToday(call.me)
            ok(
                "daily_count" to count,
                "remaining_ads_today" to (config.get("ads_per_day").asInt - count).coerceAtLeast(0),
                "current_credits" to call.me.credits
            )
        }

        // POST {token, action, ...}
        backend.route("api/credits") { call ->
            val user = call.me
            when (call.action) {
                "credit_user_by_ad" -> {
                    val max = config.get("ads_per_day").asInt
                    val count = adsToday(user)
                    if (count >= max) {
                        fail(429, "Daily ad limit reached", "daily_count" to count, "remaining_ads_today" to 0)
                    } else {
                        val credits = config.get("ad_credits").asInt
                        adViews[user.id] = LocalDate.now() to count + 1
                        user.credits += credits
                        ok(
                            "message" to "Congratulations! $credits credits have been added to your account.",
                            "daily_count" to count + 1,
                            "remaining_ads_today" to max - count - 1,
                            "credits_added" to credits,
                            "total_credits" to user.credits
                        )
                    }
                }
                "verify_google_purchase" -> {
                    val token = call.str("purchase_token").orEmpty()
                    val credits = config.getAsJsonObject("play_products").get(call.str("product_id").orEmpty())?.asInt
                    when {
                        credits == null -> fail(400, "Unknown product")
                        token in usedPlayTokens -> fail(409, "This purchase has already been credited")
                        !StandInPlayStore.isPaid(token) -> fail(402, "Payment not completed. No credits were added.")
                        else -> {
                            usedPlayTokens += token
                            user.credits += credits
                            ok(
                                "message" to "$credits credits have been added to your account.",
                                "data" to mapOf("credits_added" to credits, "total_credits" to user.credits)
                            )
                        }
                    }
                }
                else -> fail(400, "Unknown action: ${call.action}")
            }
        }

        // POST {token, action: initiate_payment, package_id, phone_number} -> {success, message, data}
        backend.route("api/mobile-money") { call ->
            val pkg = marzPayPackage(call.str("package_id"))
            val phone = call.str("phone_number")?.trim().orEmpty()
            when {
                call.action != "initiate_payment" -> fail(400, "Unknown action: ${call.action}")
                pkg == null -> fail(400, "Unknown credit package")
                !phone.matches(Regex("\\+?[0-9]{9,13}")) -> fail(400, "Please enter a valid mobile money number")
                else -> {
                    val payment = Payment(UUID.randomUUID().toString(), call.me.id, "mobile_money", pkg.get("credits").asInt, pkg.get("price").asInt)
                    payments[payment.uuid] = payment
                    ok(
                        "message" to "A payment request of UGX ${payment.amount} was sent to $phone. Approve it on your phone to receive ${payment.credits} credits.",
                        "data" to mapOf(
                            "transaction_uuid" to payment.uuid,
                            "credits_amount" to payment.credits,
                            "payment_amount" to payment.amount,
                            "status" to payment.status
                        )
                    )
                }
            }
        }

        // POST {token, action: initiate_payment, package_id} -> {success, message, data: {transaction_uuid, redirect_url}}
        backend.route("api/card-payment") { call ->
            val pkg = marzPayPackage(call.str("package_id"))
            when {
                call.action != "initiate_payment" -> fail(400, "Unknown action: ${call.action}")
                pkg == null -> fail(400, "Unknown credit package")
                else -> {
                    val payment = Payment(UUID.randomUUID().toString(), call.me.id, "card", pkg.get("credits").asInt, pkg.get("price").asInt)
                    payments[payment.uuid] = payment
                    val base = System.getProperty(Backend.BASE_URL_PROPERTY).orEmpty()
                    ok(
                        "message" to "Card checkout created for UGX ${payment.amount}.",
                        "data" to mapOf(
                            "transaction_uuid" to payment.uuid,
                            "redirect_url" to "${base}api/card-checkout?transaction_uuid=${payment.uuid}"
                        )
                    )
                }
            }
        }

        // The hosted checkout the card payment opens; it takes no card details here, so it stays pending.
        backend.route("api/card-checkout", auth = false) { call ->
            val payment = payments[call.str("transaction_uuid")]
            if (payment == null || payment.method != "card") fail(404, "Checkout not found")
            else ok("transaction_uuid" to payment.uuid, "amount" to payment.amount, "currency" to "UGX", "status" to payment.status)
        }

        // POST {token, action: check_status, transaction_uuid} -> {success, data: {status, message}}
        backend.route("api/payment-status") { call ->
            val payment = payments[call.str("transaction_uuid")]?.takeIf { it.userId == call.me.id }
            if (payment == null) {
                fail(404, "Transaction not found")
            } else {
                val message = when (payment.status) {
                    "completed" -> "Payment received. ${payment.credits} credits have been added to your account."
                    "failed" -> "The payment failed. No credits were added."
                    else -> "Waiting for payment confirmation."
                }
                ok("data" to mapOf("status" to payment.status, "message" to message))
            }
        }

        // GET -> {success, plans, userSubscription, userCredits, message} (SubscriptionManagementScreen)
        backend.route("api/subscriptions") { call ->
            val user = call.me
            val active = user.hasActiveSubscription()
            ok(
                "plans" to config.getAsJsonArray("plans").map { it.asJsonObject },
                "userSubscription" to mapOf(
                    "isActive" to active,
                    "planName" to if (active) planName(user) else "",
                    "expiresAt" to if (active) user.subscriptionExpiresAt.toString() else "",
                    "daysRemaining" to if (active) daysRemaining(user) else 0
                ),
                "userCredits" to user.credits,
                "message" to ""
            )
        }

        // GET -> {success, is_active, plan_name, expires_at, days_remaining} (AppUtils, SubscriptionManagementScreen)
        backend.route("api/subscription-status") { call ->
            val user = call.me
            val active = user.hasActiveSubscription()
            ok(
                "is_active" to active,
                "plan_name" to if (active) planName(user) else "",
                "expires_at" to if (active) user.subscriptionExpiresAt.toString() else "",
                "days_remaining" to if (active) daysRemaining(user) else 0
            )
        }

        // POST {plan_id} -> {success, message, subscription_active, plan_name, expires_at, days_remaining, credits_remaining}
        backend.route("api/purchase-subscription") { call ->
            val user = call.me
            val plan = plan(call.str("plan_id"))
            val cost = plan?.get("credits")?.asInt ?: 0
            when {
                plan == null -> fail(404, "Subscription plan not found")
                user.hasActiveSubscription() -> fail(409, "You already have an active subscription")
                user.credits < cost -> fail(
                    402, "INSUFFICIENT_CREDITS",
                    "message" to "This plan costs $cost credits; you have ${user.credits}.",
                    "credits_required" to cost, "credits_available" to user.credits
                )
                else -> {
                    user.credits -= cost
                    user.subscriptionPlanId = plan.get("id").asString
                    user.subscriptionExpiresAt = LocalDate.now().plusDays(plan.get("days").asLong)
                    ok(
                        "message" to "You are now subscribed to the ${planName(user)}.",
                        "subscription_active" to true,
                        "plan_name" to planName(user),
                        "expires_at" to user.subscriptionExpiresAt.toString(),
                        "days_remaining" to daysRemaining(user),
                        "credits_remaining" to user.credits
                    )
                }
            }
        }
    }
}
