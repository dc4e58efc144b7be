/*
 * Loads the alphabet letters from the server. getAlphabets reads the saved token, posts it as JSON
 * to the alphabet endpoint on the IO dispatcher, then hands a successful body to
 * parseAlphabetResponse, which builds the AlphabetLetter list. Exceptions are caught on both steps
 * and become an AlphabetResponse with success false, empty data and a message, so callers branch
 * on success instead of catching.
 */
package com.galvedex.lusogahub

import android.content.Context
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
 * Alphabet Repository
 * Handles network requests for alphabet data from the API
 */
object AlphabetRepository {
    
    /**
     * A single client is shared by every call; each request may wait up to 30 seconds to connect,
     * read or write before failing.
     */
    private val client = OkHttpClient.Builder()
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .writeTimeout(30, TimeUnit.SECONDS)
        .build()
    
    /**
     * Fetch all alphabets from the API
     * @param context Android context for accessing SharedPreferences
     * @return AlphabetResponse with data or error
     */
    suspend fun getAlphabets(context: Context): AlphabetResponse = withContext(Dispatchers.IO) {
        try {
            // With no saved token this is an empty string, and the request is still sent with it.
            val token = getAuthToken(context)
            
            // API endpoint
            val url = "${AppConfig.API_BASE_URL}api/alphabet"
            
            // Create request body with token and action
            val jsonBody = JSONObject().apply {
                // The same token goes both in the body and in the Bearer header below.
                put("token", token)
                put("action", "get-alphabet")
            }
            
            val requestBody = jsonBody.toString()
                .toRequestBody("application/json".toMediaType())
            
            val request = Request.Builder()
                .url(url)
                .addHeader("Authorization", "Bearer $token")
                .addHeader("Content-Type", "application/json")
                .post(requestBody)
                .build()
            
            // This is a blocking call; it runs on the IO thread pool chosen by withContext, not on
            // the caller's thread.
            val response = client.newCall(request).execute()
            
            if (response.isSuccessful) {
                // The body is read only for 2xx codes; a null body becomes the "Empty response
                // body" failure.
                val responseBody = response.body?.string()
                if (responseBody != null) {
                    parseAlphabetResponse(responseBody)
                } else {
                    AlphabetResponse(
                        success = false,
                        data = emptyList(),
                        message = "Empty response body"
                    )
                }
            } else {
                // For a non-2xx reply only the status code is reported, for example a 404 gives
                // "HTTP Error: 404".
                response.close()
                AlphabetResponse(
                    success = false,
                    data = emptyList(),
                    message = "HTTP Error: ${response.code}"
                )
            }
            
        } catch (e: Exception) {
            // Failures such as no connection or a timeout end here; the exception itself is
            // dropped and a fixed message is returned.
            AlphabetResponse(
                success = false,
                data = emptyList(),
                message = "Network error. Please check your internet connection and try again."
            )
        }
    }
    
    /**
     * Parse the API response JSON
     */
    private fun parseAlphabetResponse(responseBody: String): AlphabetResponse {
        return try {
            val jsonObject = JSONObject(responseBody)
            // getBoolean throws if "success" is missing or not a boolean, which lands in the catch
            // below.
            val success = jsonObject.getBoolean("success")
            
            if (success) {
                val dataArray = jsonObject.getJSONArray("data")
                val alphabets = mutableListOf<AlphabetLetter>()
                
                // Each item must have "id", "upper" and "lower"; if any item lacks one, the whole
                // list is discarded by the catch.
                for (i in 0 until dataArray.length()) {
                    val item = dataArray.getJSONObject(i)
                    alphabets.add(
                        AlphabetLetter(
                            id = item.getInt("id"),
                            upper = item.getString("upper"),
                            lower = item.getString("lower"),
                            sound = item.optString("sound").takeIf { it.isNotEmpty() },
                            // Try "audioUrl" first, then "audio_url" as fallback
                            audioUrl = item.optString("audioUrl").takeIf { it.isNotEmpty() }
                                ?: item.optString("audio_url"    ).takeIf { it.isNotEmpty() }
                        )
                    )
                }
                
                AlphabetResponse(
                    success = true,
                    data = alphabets,
                    message = null
                )
            } else {
                // When the server reports failure, its own message is passed on, or "Unknown
                // error" if it sent none.
                val message = jsonObject.optString("message", "Unknown error")
                AlphabetResponse(
                    success = false,
                    data = emptyList(),
                    message = message
                )
            }
            
        } catch (e: Exception) {
            // Reached for malformed JSON or any missing required field.
            AlphabetResponse(
                success = false,
                data = emptyList(),
                message = "Could not read the server response. Please try again."
            )
        }
    }
    
    /**
     * Get authentication token from SharedPreferences
     */
    private fun getAuthToken(context: Context): String {
        // Reads "user_token" from the private "lusoga_hub_prefs" file; an absent key gives an
        // empty string.
        val prefs = context.getSharedPreferences("lusoga_hub_prefs", Context.MODE_PRIVATE)
        return prefs.getString("user_token", "") ?: ""
    }
}
