/*
 * Posts the credentials as JSON to the login endpoint on the IO dispatcher. Every outcome, whether
 * a reply or a caught exception, is turned into a LoginResult instead of being thrown.
 */
package com.galvedex.lusogahub

import com.galvedex.lusogahub.common.AppConfig
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/**
 * Shared by every login call, with 30-second connect and read limits.
 */
private val loginClient = OkHttpClient.Builder()
    .connectTimeout(30, TimeUnit.SECONDS)
    .readTimeout(30, TimeUnit.SECONDS)
    .build()

/**
 * Logs in with api/login. A refused login carries the server's message; nothing is stored here.
 */
suspend fun performLogin(email: String, password: String): LoginResult = withContext(Dispatchers.IO) {
    try {
        val jsonBody = JSONObject().apply {
            put("action", "login")
            put("email", email)
            put("password", password)
        }
        val request = Request.Builder()
            .url("${AppConfig.API_BASE_URL}api/login")
            .addHeader("Content-Type", "application/json")
            .post(jsonBody.toString().toRequestBody("application/json".toMediaType()))
            .build()

        loginClient.newCall(request).execute().use { response ->
            // Error replies have a JSON body too, so the server's message is shown either way.
            val json = JSONObject(response.body?.string().orEmpty())
            // optString returns an empty string, not null, for a missing key, so a reply without a
            // token yields "" rather than null; token and name are null only when data itself is
            // absent.
            val data = json.optJSONObject("data")
            LoginResult(
                success = response.isSuccessful && json.optBoolean("success", false),
                message = json.optString("message", "Login failed"),
                token = data?.optString("token"),
                name = data?.optString("name")
            )
        }
    } catch (e: Exception) {
        // Also reached when the body is empty or not JSON, so such replies read as a network
        // error.
        LoginResult(success = false, message = "Network error: ${e.message}")
    }
}
