package com.galvedex.lusogahub

import android.content.Context
import com.galvedex.lusogahub.common.AppConfig
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/**
 * Common Phrases Repository
 * All calls POST to the api/phrases endpoint, and the "action" field selects the operation.
 */
object PhrasesRepository {

    private val client = OkHttpClient.Builder()
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .writeTimeout(30, TimeUnit.SECONDS)
        .build()

    /**
     * Fetch all common phrases from the API; failures become an unsuccessful response.
     */
    suspend fun getPhrases(context: Context): PhrasesResponse = withContext(Dispatchers.IO) {
        try {
            val json = post(context, JSONObject().put("action", "get-phrases"))
            val dataArray = json.getJSONArray("data")
            val phrases = mutableListOf<Phrase>()
            for (i in 0 until dataArray.length()) {
                val item = dataArray.getJSONObject(i)
                phrases.add(
                    Phrase(
                        id = item.getInt("id"),
                        lusoga = item.getString("lusoga"),
                        english = item.getString("english")
                    )
                )
            }
            PhrasesResponse(success = true, data = phrases, message = null)
        } catch (e: IOException) {
            PhrasesResponse(success = false, data = emptyList(), message = e.message)
        } catch (e: Exception) {
            PhrasesResponse(
                success = false,
                data = emptyList(),
                message = "Could not read the server response. Please try again."
            )
        }
    }

    /**
     * Ids of the phrases the user has viewed. Throws when they cannot be fetched.
     */
    suspend fun getUserProgress(context: Context): Set<Int> = withContext(Dispatchers.IO) {
        val json = post(context, JSONObject().put("action", "get-progress"))
        val viewed = json.getJSONObject("data").getJSONArray("viewed_phrases")
        (0 until viewed.length()).map { viewed.getInt(it) }.toSet()
    }

    /**
     * Records a phrase as viewed. Throws when it cannot be saved.
     */
    suspend fun markPhraseViewed(context: Context, phraseId: Int) {
        withContext(Dispatchers.IO) {
            post(context, JSONObject().put("action", "mark-viewed").put("phrase_id", phraseId))
        }
    }

    /**
     * Clears the user's viewed phrases. Throws when it cannot be reset.
     */
    suspend fun resetProgress(context: Context) {
        withContext(Dispatchers.IO) {
            post(context, JSONObject().put("action", "reset-progress"))
        }
    }

    /**
     * Sends the body with the token and returns the parsed reply, or throws IOException with the
     * message to show when the request fails or the server reports no success.
     */
    private fun post(context: Context, jsonBody: JSONObject): JSONObject {
        val token = getAuthToken(context)
        jsonBody.put("token", token)

        val request = Request.Builder()
            .url("${AppConfig.API_BASE_URL}api/phrases")
            .addHeader("Authorization", "Bearer $token")
            .addHeader("Content-Type", "application/json")
            .post(jsonBody.toString().toRequestBody("application/json".toMediaType()))
            .build()

        val response = try {
            client.newCall(request).execute()
        } catch (e: IOException) {
            throw IOException("Network error. Please check your internet connection and try again.", e)
        }
        val responseBody = response.body?.string()
        val json = responseBody?.let { runCatching { JSONObject(it) }.getOrNull() }
        if (!response.isSuccessful || json == null || !json.optBoolean("success", false)) {
            throw IOException(json?.optString("message")?.takeIf { it.isNotEmpty() } ?: "HTTP Error: ${response.code}")
        }
        return json
    }

    /**
     * Get authentication token from SharedPreferences
     */
    private fun getAuthToken(context: Context): String {
        val prefs = context.getSharedPreferences("lusoga_hub_prefs", Context.MODE_PRIVATE)
        return prefs.getString("user_token", "") ?: ""
    }
}
