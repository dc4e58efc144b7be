/*
 * Posts the new account's details as JSON to the signup endpoint on the IO dispatcher and maps the
 * reply to a SignupResult. Exceptions are caught and returned as a failed result, so the caller
 * receives a result rather than a throw.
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
 * A separate client from the login one, with the same 30-second connect and read limits.
 */
private val signupClient = OkHttpClient.Builder()
    .connectTimeout(30, TimeUnit.SECONDS)
    .readTimeout(30, TimeUnit.SECONDS)
    .build()

/**
 * Creates the account with api/signup. The result's message is the server's, whether or not the
 * account was created.
 */
suspend fun performSignup(
    name: String,
    phone: String,
    location: String,
    tribe: String,
    email: String,
    password: String
): SignupResult = withContext(Dispatchers.IO) {
    try {
        val jsonBody = JSONObject().apply {
            put("action", "signup")
            put("name", name)
            put("phone", phone)
            put("location", location)
            put("tribe", tribe)
            put("email", email)
            put("password", password)
        }
        val request = Request.Builder()
            .url("${AppConfig.API_BASE_URL}api/signup")
            .addHeader("Content-Type", "application/json")
            .post(jsonBody.toString().toRequestBody("application/json".toMediaType()))
            .build()

        // Success needs both a 2xx status and "success": true in the body; a 2xx reply without
        // that flag still counts as a failure.
        signupClient.newCall(request).execute().use { response ->
            val json = JSONObject(response.body?.string().orEmpty())
            SignupResult(
                success = response.isSuccessful && json.optBoolean("success", false),
                message = json.optString("message", "Signup failed")
            )
        }
    } catch (e: Exception) {
        // Also covers an empty or non-JSON body, whose parse error lands here.
        SignupResult(success = false, message = "Network error: ${e.message}")
    }
}
