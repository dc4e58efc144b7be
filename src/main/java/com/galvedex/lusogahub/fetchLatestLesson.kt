/*
 * Works out where the learner should resume. The stored token is posted to the latest-lesson
 * endpoint on the IO dispatcher, and the reply is reduced to a Result holding a lesson name or
 * null. That Result is then acted on back on the main thread. Network, HTTP and parsing failures
 * all become Result.failure, so the second half handles them in one place. The caller owns the
 * fetching flag and gets it back as false once navigation or the error toast is done.
 */
package com.galvedex.lusogahub

import android.content.Context
import android.util.Log
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.galvedex.lusogahub.common.AppConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/**
 * Reads the lesson last recorded by UserUtils.updateLatestLesson (api/latest-lesson) and opens it.
 * With no lesson recorded yet the first module, the alphabet, is opened; a failed read is shown as
 * a toast. The fetching flag is cleared on every path.
 */
suspend fun fetchLatestLesson(
    context: Context,
    onNavigateToAlphabet: () -> Unit,
    onNavigateToCounting: () -> Unit,
    onNavigateToDaysMonths: () -> Unit,
    onNavigateToCommonPhrases: () -> Unit,
    onNavigateToGrammar: () -> Unit,
    onNavigateToDialogues: () -> Unit,
    isFetchingLatestLesson: MutableState<Boolean>
) {
    val result: Result<String?> = withContext(Dispatchers.IO) {
        try {
            val prefs = context.getSharedPreferences("lusoga_hub_prefs", Context.MODE_PRIVATE)
            // With no saved session the token is an empty string, and the request is still sent
            // with it.
            val token = prefs.getString("user_token", "") ?: ""
            val requestBody = JSONObject().apply {
                put("token", token)
                put("action", "get-latest-lesson")
            }.toString().toRequestBody("application/json".toMediaType())

            val request = Request.Builder()
                .url("${AppConfig.API_BASE_URL}api/latest-lesson")
                .addHeader("Authorization", "Bearer $token")
                .addHeader("Content-Type", "application/json")
                .post(requestBody)
                .build()

            // An empty or non-JSON body makes the JSONObject constructor throw, and the outer
            // catch turns that into a failure.
            OkHttpClient().newCall(request).execute().use { response ->
                val json = JSONObject(response.body?.string() ?: "")
                if (response.isSuccessful && json.optBoolean("success", false)) {
                    val data = json.optJSONObject("data")
                    // A missing data object and a JSON null currentLesson both give a successful
                    // null, which the main-thread half treats as no lesson recorded.
                    Result.success(if (data == null || data.isNull("currentLesson")) null else data.getString("currentLesson"))
                } else {
                    // The server's message is preferred; without one the text reads, for example,
                    // "HTTP Error: 500".
                    Result.failure(Exception(json.optString("message", "HTTP Error: ${response.code}")))
                }
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    withContext(Dispatchers.Main) {
        // A null lesson, or any name not matched below, opens the alphabet module.
        result.onSuccess { lesson ->
            when (lesson) {
                "counting" -> onNavigateToCounting()
                "days_months" -> onNavigateToDaysMonths()
                "phrases" -> onNavigateToCommonPhrases()
                "grammar" -> onNavigateToGrammar()
                "dialogues" -> onNavigateToDialogues()
                else -> onNavigateToAlphabet()
            }
        }.onFailure { e ->
            if (AppConfig.LOGGING_ENABLED) {
                Log.e("LearnScreen", "Failed to fetch latest lesson", e)
            }
            Toast.makeText(context, "Could not load your latest lesson. Please try again.", Toast.LENGTH_SHORT).show()
        }
        // Cleared after both the success and the failure branch, so the caller's loading state
        // ends either way.
        isFetchingLatestLesson.value = false
    }
}
