/*
 * Fetches the counting numbers from the server and turns every outcome into a CountingResponse
 * rather than throwing. getNumbers reads the stored user token, posts it on the IO dispatcher as
 * both a JSON body field and a bearer header, then passes the body to parseCountingResponse.
 * Network errors, HTTP failures, empty bodies and unreadable JSON each become a failed response
 * with an empty list and a message.
 */
package com.galvedex.lusogahub

import android.content.Context
import com.galvedex.lusogahub.common.AppConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import java.util.concurrent.TimeUnit

object CountingRepository {

    /**
     * One client with 30-second connect, read and write timeouts is shared by every request this
     * object makes.
     */
    private val client = OkHttpClient.Builder()
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .writeTimeout(30, TimeUnit.SECONDS)
        .build()

    /**
     * The blocking execute call runs on Dispatchers.IO, so callers only need to suspend.
     */
    suspend fun getNumbers(context: Context): CountingResponse = withContext(Dispatchers.IO) {
        try {
            val token = getAuthToken(context)
            val url = "${AppConfig.API_BASE_URL}api/counting"

            val requestBody = JSONObject().apply {
                put("token", token)
                put("action", "get-counting")
            }.toString()

            val request = Request.Builder()
                .url(url)
                .addHeader("Authorization", "Bearer $token")
                .addHeader("Content-Type", "application/json")
                .post(
                    requestBody.toRequestBody("application/json".toMediaType())
                )
                .build()

            val response = client.newCall(request).execute()

            // A non-2xx response is closed and reported by its status code; for example, a 404
            // yields the message "HTTP Error: 404".
            if (response.isSuccessful) {
                val responseBody = response.body?.string()
                if (responseBody != null) {
                    parseCountingResponse(responseBody)
                } else {
                    CountingResponse(false, emptyList(), "Empty response body")
                }
            } else {
                response.close()
                CountingResponse(false, emptyList(), "HTTP Error: ${response.code}")
            }
        } catch (e: Exception) {
            // An exception from the token lookup, request building or execute, such as a 30-second
            // timeout, becomes this generic network message.
            CountingResponse(false, emptyList(), "Network error. Please check your internet connection and try again.")
        }
    }

    private fun parseCountingResponse(responseBody: String): CountingResponse {
        return try {
            val json = JSONObject(responseBody)
            // A missing success field throws and lands in the catch below, which gives the "Could
            // not read" response.
            val success = json.getBoolean("success")

            if (success) {
                val dataArray = json.getJSONArray("data")
                val numbers = mutableListOf<CountingNumber>()

                // The id, figure and lusoga fields are required, so one item missing any of them
                // discards the whole list instead of just skipping that item.
                for (i in 0 until dataArray.length()) {
                    val item = dataArray.getJSONObject(i)
                    // An absent or empty english value becomes null, and audioUrl is preferred
                    // over the audio_url key.
                    numbers.add(
                        CountingNumber(
                            id = item.getInt("id"),
                            figure = item.getString("figure"),
                            lusoga = item.getString("lusoga"),
                            english = item.optString("english").takeIf { it.isNotEmpty() },
                            audioUrl = item.optString("audioUrl").takeIf { it.isNotEmpty() }
                                ?: item.optString("audio_url").takeIf { it.isNotEmpty() }
                        )
                    )
                }
                CountingResponse(true, numbers)
            } else {
                // When success is false, the server's message is passed through, or "Unknown
                // error" if the message is absent.
                val message = json.optString("message", "Unknown error")
                CountingResponse(false, emptyList(), message)
            }
        } catch (e: Exception) {
            CountingResponse(false, emptyList(), "Could not read the server response. Please try again.")
        }
    }

    /**
     * Returns the token saved under user_token in lusoga_hub_prefs, or an empty string when none
     * is stored.
     */
    private fun getAuthToken(context: Context): String {
        val prefs = context.getSharedPreferences("lusoga_hub_prefs", Context.MODE_PRIVATE)
        return prefs.getString("user_token", "") ?: ""
    }
}
