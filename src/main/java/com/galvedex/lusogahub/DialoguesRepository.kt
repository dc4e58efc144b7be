/*
 * Talks to the dialogues API for the dialogues screens. Each public call builds a JSON body
 * holding an action and its arguments, and hands it with a parse function to request. request adds
 * the stored token, posts on the IO dispatcher and turns the reply into an ApiResult: Success with
 * the parsed value, or Error with text ready to show. The parse functions read required fields
 * with get, which throws when a field is missing, and optional ones with opt defaults.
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
 * Interactive Dialogues Repository
 * All calls POST to the api/dialogues endpoint, and the "action" field selects the operation.
 */
object DialoguesRepository {

    /**
     * One client serves all calls; connect, read and write may each take up to 30 seconds before
     * the call fails with an IOException.
     */
    private val client = OkHttpClient.Builder()
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .writeTimeout(30, TimeUnit.SECONDS)
        .build()

    /**
     * The categories with the user's counts, and the user's stats as (completed dialogues, average
     * score, practice minutes).
     */
    suspend fun getCategoriesWithStats(context: Context): ApiResult<Pair<List<DialogueCategory>, Triple<Int, Int, Int>>> =
        request(context, JSONObject().put("action", "get-categories")) { json ->
            val data = json.getJSONObject("data")
            // The categories array and each category's id and name are required; a missing one
            // throws, and request reports that as a read error. A missing description becomes
            // empty and missing counts become 0.
            val array = data.getJSONArray("categories")
            val categories = (0 until array.length()).map { i ->
                val item = array.getJSONObject(i)
                DialogueCategory(
                    id = item.getInt("id"),
                    name = item.getString("name"),
                    description = item.optString("description"),
                    displayOrder = item.optInt("display_order"),
                    completedCount = item.optInt("completed_count"),
                    totalDialogues = item.optInt("total_dialogues")
                )
            }
            // The stats object is required too; its three values default to 0 and are packed in
            // the order completed, average score, practice time.
            val stats = data.getJSONObject("stats")
            Pair(
                categories,
                Triple(stats.optInt("completed"), stats.optInt("average_score"), stats.optInt("practice_time"))
            )
        }

    /**
     * The dialogues of a category with the user's progress on each.
     */
    suspend fun getDialogues(context: Context, categoryId: Int): ApiResult<List<Dialogue>> =
        request(context, JSONObject().put("action", "get-dialogues").put("category_id", categoryId)) { json ->
            val array = json.getJSONArray("data")
            (0 until array.length()).map { i ->
                val item = array.getJSONObject(i)
                // A missing estimated_time becomes 5 and a missing dialogue_lines_count becomes 8;
                // missing flags are false, and missing score and attempts are 0.
                Dialogue(
                    id = item.getInt("id"),
                    title = item.getString("title"),
                    description = item.optString("description"),
                    difficultyLevel = item.optString("difficulty_level"),
                    categoryId = item.getInt("category_id"),
                    displayOrder = item.optInt("display_order"),
                    estimatedTime = item.optInt("estimated_time", 5),
                    dialogueLinesCount = item.optInt("dialogue_lines_count", 8),
                    isCompleted = item.optBoolean("is_completed"),
                    score = item.optInt("score"),
                    attempts = item.optInt("attempts"),
                    isLocked = item.optBoolean("is_locked")
                )
            }
        }

    /**
     * The lines of a dialogue in speaking order.
     */
    suspend fun getDialogueLines(context: Context, dialogueId: Int): ApiResult<List<DialogueLine>> =
        request(context, JSONObject().put("action", "get-dialogue-lines").put("dialogue_id", dialogueId)) { json ->
            val array = json.getJSONArray("data")
            (0 until array.length()).map { i ->
                val item = array.getJSONObject(i)
                // optString gives an empty string for a missing audio_url and the text "null" for
                // a JSON null, so both become a null audioUrl.
                DialogueLine(
                    id = item.getInt("id"),
                    dialogueId = item.getInt("dialogue_id"),
                    speaker = item.getString("speaker"),
                    lusogaText = item.getString("lusoga_text"),
                    englishText = item.getString("english_text"),
                    lineOrder = item.optInt("line_order"),
                    audioUrl = item.optString("audio_url").takeIf { it.isNotEmpty() && it != "null" }
                )
            }
        }

    /**
     * Saves the user's progress on a dialogue; timeSpent is in seconds.
     */
    suspend fun saveProgress(context: Context, progress: DialogueProgress, timeSpent: Long): ApiResult<Boolean> =
        request(
            context,
            JSONObject()
                .put("action", "save-progress")
                .put("dialogue_id", progress.dialogueId)
                .put("completed", progress.completed)
                .put("score", progress.score)
                .put("attempts", progress.attempts)
                .put("time_spent", timeSpent)
        ) { true }

    /**
     * Posts the body with the token; a reply with success true is parsed, anything else becomes
     * an Error with the message to show.
     */
    private suspend fun <T> request(
        context: Context,
        jsonBody: JSONObject,
        parse: (JSONObject) -> T
    ): ApiResult<T> = withContext(Dispatchers.IO) {
        // Any exception thrown here ends as an Error result, so callers get an ApiResult instead
        // of the exception.
        try {
            // The token goes into the body and into the Bearer header; with none stored it is an
            // empty string.
            val token = getAuthToken(context)
            jsonBody.put("token", token)

            val request = Request.Builder()
                .url("${AppConfig.API_BASE_URL}api/dialogues")
                .addHeader("Authorization", "Bearer $token")
                .addHeader("Content-Type", "application/json")
                .post(jsonBody.toString().toRequestBody("application/json".toMediaType()))
                .build()

            // execute blocks until the reply arrives, which is why the whole function runs on the
            // IO dispatcher.
            val response = client.newCall(request).execute()
            val responseBody = response.body?.string()
            // A missing or non-JSON body gives a null json, which falls through to the HTTP error
            // carrying the status code.
            val json = responseBody?.let { runCatching { JSONObject(it) }.getOrNull() }
            when {
                // Only success true counts, whatever the status code, and a parse that throws
                // lands in the generic catch below. A reply without success but with a non-empty
                // message reports that message.
                json != null && json.optBoolean("success", false) -> ApiResult.Success(parse(json))
                json != null && json.optString("message").isNotEmpty() -> ApiResult.Error(json.getString("message"))
                else -> ApiResult.Error("HTTP Error: ${response.code}")
            }
        } catch (e: java.io.IOException) {
            // Timeouts and connection failures are IOExceptions and get this message; any other
            // exception, such as a JSONException from parse, gets the next one.
            ApiResult.Error("Network error. Please check your internet connection and try again.")
        } catch (e: Exception) {
            ApiResult.Error("Could not read the server response. Please try again.")
        }
    }

    /**
     * Get authentication token from SharedPreferences
     */
    private fun getAuthToken(context: Context): String {
        // Reads the token from the private lusoga_hub_prefs preferences; a missing token becomes
        // an empty string.
        val prefs = context.getSharedPreferences("lusoga_hub_prefs", Context.MODE_PRIVATE)
        return prefs.getString("user_token", "") ?: ""
    }
}
