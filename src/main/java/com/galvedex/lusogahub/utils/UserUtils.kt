/*
 * Calls the backend's profile, logout and latest-lesson endpoints for the signed-in user, using
 * the token stored under "user_token" in the "lusoga_hub_prefs" preferences. Each network function
 * moves to Dispatchers.IO, builds a new OkHttpClient, posts a JSON body with a Bearer header and
 * runs the call synchronously. Exceptions are caught inside each function and become null, false
 * or a no-op instead of propagating. logoutFromServer clears whatever preferences object the
 * caller passes, while the other functions open "lusoga_hub_prefs" themselves, so a logout only
 * removes the token they read when the caller passes that same store.
 */
package com.galvedex.lusogahub.utils

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import com.galvedex.lusogahub.common.AppConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

object UserUtils {

    /**
     * Returns the "profile_name" string nested under "data" in the profile response. It returns
     * null when no token is stored, when the call throws, when the status is not successful, or
     * when "data" is absent. A "data" object that lacks "profile_name" yields an empty string from
     * optString.
     */
    suspend fun fetchUsername(context: Context): String? {
        return withContext(Dispatchers.IO) {
            try {
                val sharedPreferences = context.getSharedPreferences("lusoga_hub_prefs", Context.MODE_PRIVATE)
                // The labelled return leaves the IO block with null before any request is built.
                val token = sharedPreferences.getString("user_token", null) ?: return@withContext null

                val url = "${AppConfig.API_BASE_URL}api/profile"

                if (AppConfig.LOGGING_ENABLED) {
                    Log.d("user_token", "Token found")
                }

                val client = OkHttpClient()

                // The token is sent twice: inside the JSON body and again as the Bearer header
                // below.
                val requestBody = JSONObject().apply {
                    put("token", token)
                }.toString().toRequestBody(
                    "application/json".toMediaTypeOrNull()
                )

                val request = Request.Builder()
                    .post(requestBody)
                    .url(url)
                    .addHeader("Authorization", "Bearer $token")
                    .build()

                val response = client.newCall(request).execute()
                // string() consumes the response stream, so the text is kept once and reused for
                // both logging and parsing.
                val responseBody = response.body?.string()

                if (responseBody != null && AppConfig.LOGGING_ENABLED) {
                    Log.d("response", responseBody)
                }

                if (response.isSuccessful && responseBody != null) {
                    return@withContext JSONObject(responseBody).optJSONObject("data")?.optString("profile_name")
                }

            } catch (e: Exception) {
                // Network failures and malformed JSON both end here and fall through to the null
                // below.
                e.printStackTrace()
            }
            null
        }
    }

    /**
     * Posts the stored token to the logout endpoint. Every key in the given preferences is cleared
     * only after a successful response that has a body. A missing token, an error status or an
     * exception leaves the preferences untouched, so the local session stays as it was.
     */
    suspend fun logoutFromServer(context: Context, sharedPreferences: SharedPreferences) {
        withContext(Dispatchers.IO) {
            val token = sharedPreferences.getString("user_token", null)
            val logoutUrl = AppConfig.API_BASE_URL + "api/logout"

            if (AppConfig.LOGGING_ENABLED) {
                Log.d("logout_token", "Token present: ${token != null}")
                Log.d("logout_endpoint", "Endpoint: $logoutUrl")
            }

            if (token == null) {
                if (AppConfig.LOGGING_ENABLED) {
                    Log.d("logout_error", "Token is null. Cannot proceed with logout.")
                }
                return@withContext
            }

            try {
                val client = OkHttpClient()
                val jsonBody = JSONObject().apply { put("token", token) }
                val requestBody = jsonBody.toString()
                    .toRequestBody("application/json".toMediaTypeOrNull())

                val request = Request.Builder()
                    .url(logoutUrl)
                    .addHeader("Authorization", "Bearer $token")
                    .post(requestBody)
                    .build()

                val response = client.newCall(request).execute()
                val responseBody = response.body?.string()

                if (AppConfig.LOGGING_ENABLED) {
                    Log.d("logout_response_code", "HTTP ${response.code}")
                    Log.d("logout_response_body", responseBody ?: "No response body")
                }

                if (response.isSuccessful && responseBody != null) {
                    // clear() drops all keys, not just the token, and apply() writes them to disk
                    // asynchronously.
                    sharedPreferences.edit().clear().apply()
                    if (AppConfig.LOGGING_ENABLED) {
                        Log.d("logout_success", "Logout successful. Preferences cleared.")
                    }
                }

            } catch (e: Exception) {
                if (AppConfig.LOGGING_ENABLED) {
                    Log.e("logout_exception", "Exception during logout", e)
                }
            }
        }
    }

    /**
     * Returns the server's "success" flag for storing newLesson as the latest lesson. For example,
     * a 200 with {"success":true} gives true and a 200 with {} gives false through the default. A
     * 200 with a null body parses "", which throws and returns false through the catch.
     */
    suspend fun updateLatestLesson(context: Context, newLesson: String): Boolean {
        return withContext(Dispatchers.IO) {
            try {
                val token = getAuthToken(context)
                // getAuthToken turns a missing token into "", so an empty string is the check for
                // absence here.
                if (token.isEmpty()) {
                    Log.w("UpdateLatestLesson", "No auth token found")
                    return@withContext false
                }

                val jsonBody = JSONObject().apply {
                    put("action", "update-latest-lesson")
                    put("currentLesson", newLesson)
                }.toString()

                val requestBody = jsonBody.toRequestBody("application/json".toMediaType())

                val client = OkHttpClient()
                val request = Request.Builder()
                    .url("${AppConfig.API_BASE_URL}api/latest-lesson")
                    .addHeader("Authorization", "Bearer $token")
                    .addHeader("Content-Type", "application/json")
                    .post(requestBody)
                    .build()

                val response = client.newCall(request).execute()
                val body = response.body?.string()
                if (response.isSuccessful) {
                    val success = JSONObject(body ?: "").optBoolean("success", false)
                    Log.d("UpdateLatestLesson", "Lesson updated: $success")
                    return@withContext success
                } else {
                    Log.e("UpdateLatestLesson", "Error code: ${response.code}, body: $body")
                    return@withContext false
                }
            } catch (e: Exception) {
                Log.e("UpdateLatestLesson", "Exception updating lesson", e)
                return@withContext false
            }
        }
    }


    /**
     * Reads the token on the caller's dispatcher without switching to IO, returning "" rather than
     * null when none is stored.
     */
    suspend fun getAuthToken(context: Context): String {
        val sharedPreferences = context.getSharedPreferences("lusoga_hub_prefs", Context.MODE_PRIVATE)
        return sharedPreferences.getString("user_token", "") ?: ""
    }
}
