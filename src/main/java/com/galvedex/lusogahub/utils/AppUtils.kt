/*
 * Small app-wide helpers: a subscription check against the backend and a store link built from the
 * installed package name.
 */
package com.galvedex.lusogahub.utils

import android.content.Context
import android.util.Log
import com.galvedex.lusogahub.common.AppConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

object AppUtils {

    /**
     * Whether the signed-in user has an active subscription (api/subscription-status). Guests,
     * failed calls and unreadable replies count as no subscription.
     */
    suspend fun checkUserSubscription(context: Context): Boolean = withContext(Dispatchers.IO) {
        val token = UserUtils.getAuthToken(context)
        // A guest has no token, so the check answers false without any network call.
        if (token.isEmpty()) return@withContext false
        try {
            val request = Request.Builder()
                .url("${AppConfig.API_BASE_URL}api/subscription-status")
                .addHeader("Authorization", "Bearer $token")
                .get()
                .build()
            OkHttpClient().newCall(request).execute().use { response ->
                val body = response.body?.string()
                // Needs a 2xx reply whose JSON has is_active set to true; a missing flag counts as
                // false, and a body that is not JSON throws into the catch below.
                response.isSuccessful && body != null && JSONObject(body).optBoolean("is_active", false)
            }
        } catch (e: Exception) {
            Log.e("AppUtils", "Subscription check failed", e)
            false
        }
    }

    fun getPlayStoreUrl(context: Context): String =
        "https://play.google.com/store/apps/details?id=${context.packageName}"
}
