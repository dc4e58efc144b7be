/*
 * Fetches the grammar guide and its practice quiz from the server and turns the JSON replies into
 * app models. Both public functions switch to the IO dispatcher and call postAction, which reads
 * the stored token, posts it with an action name, and returns the parsed root only when the reply
 * carries a true "success" flag. Each caller then reads the "data" member: an object of six arrays
 * for the guide, or an array of questions for the quiz. Any failure, whether network, HTTP status,
 * server refusal or a missing or mistyped field, comes back as ApiResult.Error with a user-facing
 * message rather than as a thrown exception.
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
import org.json.JSONArray
import org.json.JSONObject

/**
 * Grammar Repository
 * Handles network requests for the grammar guide's content and practice questions
 */
object GrammarRepository {

    /**
     * One client serves every request this object makes; connecting, reading and writing may each
     * take up to 30 seconds, and a timeout becomes postAction's network error.
     */
    private val client = OkHttpClient.Builder()
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .writeTimeout(30, TimeUnit.SECONDS)
        .build()

    /**
     * Fetch noun classes, verbs, pronouns, adjectives, question words and example sentences
     */
    suspend fun getGrammarContent(context: Context): ApiResult<GrammarContent> = withContext(Dispatchers.IO) {
        // postAction blocks on the HTTP call, so the work runs inside withContext(Dispatchers.IO);
        // an Error from it is passed through unchanged and keeps its message.
        when (val result = postAction(context, "get-grammar")) {
            is ApiResult.Error -> result
            is ApiResult.Success -> try {
                // Every field below is read with a getter that throws when the key is missing or
                // has the wrong type, so one bad entry fails the whole guide through the catch
                // below rather than giving a partial result.
                val data = result.data.getJSONObject("data")
                ApiResult.Success(
                    GrammarContent(
                        nounClasses = data.getJSONArray("noun_classes").objects().map {
                            NounClass(
                                id = it.getInt("id"),
                                category = it.getString("category"),
                                singular = it.getString("singular"),
                                plural = it.getString("plural"),
                                example = it.getString("example"),
                                translation = it.getString("translation"),
                                icon = it.getString("icon")
                            )
                        },
                        verbs = data.getJSONArray("verbs").objects().map {
                            VerbConjugation(
                                infinitive = it.getString("infinitive"),
                                meaning = it.getString("meaning"),
                                present = it.getString("present"),
                                past = it.getString("past"),
                                future = it.getString("future")
                            )
                        },
                        pronouns = data.getJSONArray("pronouns").objects().map {
                            Pronoun(type = it.getString("type"), lusoga = it.getString("lusoga"), english = it.getString("english"))
                        },
                        adjectives = data.getJSONArray("adjectives").objects().map {
                            Adjective(
                                root = it.getString("root"),
                                meaning = it.getString("meaning"),
                                examples = it.getJSONArray("examples").let { arr -> (0 until arr.length()).map { i -> arr.getString(i) } }
                            )
                        },
                        questionWords = data.getJSONArray("question_words").objects().map {
                            QuestionWord(
                                lusoga = it.getString("lusoga"),
                                english = it.getString("english"),
                                example = it.getString("example"),
                                translation = it.getString("translation")
                            )
                        },
                        examples = data.getJSONArray("examples").objects().map {
                            GrammarExample(lusoga = it.getString("lusoga"), english = it.getString("english"), structure = it.getString("structure"))
                        }
                    )
                )
            } catch (e: Exception) {
                ApiResult.Error("Could not read the server response. Please try again.")
            }
        }
    }

    /**
     * Fetch the practice quiz: each question with its options, answer, explanation and section
     */
    suspend fun getQuizQuestions(context: Context): ApiResult<List<GrammarQuizQuestion>> = withContext(Dispatchers.IO) {
        when (val result = postAction(context, "get-quiz")) {
            is ApiResult.Error -> result
            is ApiResult.Success -> try {
                // Unlike the guide, the quiz's "data" member is itself the array of questions.
                ApiResult.Success(
                    result.data.getJSONArray("data").objects().map {
                        GrammarQuizQuestion(
                            question = it.getString("question"),
                            options = it.getJSONArray("options").let { arr -> (0 until arr.length()).map { i -> arr.getString(i) } },
                            correctAnswer = it.getString("correct_answer"),
                            explanation = it.getString("explanation"),
                            category = GrammarSection.valueOf(it.getString("category"))
                        )
                    }
                )
            } catch (e: Exception) {
                ApiResult.Error("Could not read the server response. Please try again.")
            }
        }
    }

    /**
     * Posts {token, action} to api/grammar; a reply with "success" true comes back whole.
     */
    private fun postAction(context: Context, action: String): ApiResult<JSONObject> {
        return try {
            // The same token goes into both the JSON body and the Bearer Authorization header.
            val token = getAuthToken(context)
            val jsonBody = JSONObject().apply {
                put("token", token)
                put("action", action)
            }
            val request = Request.Builder()
                .url("${AppConfig.API_BASE_URL}api/grammar")
                .addHeader("Authorization", "Bearer $token")
                .addHeader("Content-Type", "application/json")
                .post(jsonBody.toString().toRequestBody("application/json".toMediaType()))
                .build()

            // execute() is synchronous and holds the calling thread until a reply arrives or a
            // timeout fires.
            val response = client.newCall(request).execute()
            val responseBody = response.body?.string()
            when {
                // The status is checked first, so a non-2xx reply reports only its code, for
                // example "HTTP Error: 500", whatever its body says.
                !response.isSuccessful -> ApiResult.Error("HTTP Error: ${response.code}")
                responseBody == null -> ApiResult.Error("Empty response body")
                else -> {
                    // A body that is not a JSON object throws here and is caught below, where it
                    // is reported with the network message.
                    val root = JSONObject(responseBody)
                    // optBoolean gives false when "success" is absent, so such a reply becomes an
                    // Error carrying the server's "message" or "Unknown error".
                    if (root.optBoolean("success")) ApiResult.Success(root)
                    else ApiResult.Error(root.optString("message", "Unknown error"))
                }
            }
        } catch (e: Exception) {
            ApiResult.Error("Network error. Please check your internet connection and try again.")
        }
    }

    /**
     * Maps indices 0 until length() to their objects in order; getJSONObject throws if an element
     * is not an object, and the callers' catch blocks handle that.
     */
    private fun JSONArray.objects(): List<JSONObject> = (0 until length()).map { getJSONObject(it) }

    /**
     * Get authentication token from SharedPreferences
     */
    private fun getAuthToken(context: Context): String {
        // Reads key "user_token" from the private "lusoga_hub_prefs" file; the elvis keeps the
        // result non-null if getString returns null.
        val prefs = context.getSharedPreferences("lusoga_hub_prefs", Context.MODE_PRIVATE)
        return prefs.getString("user_token", "") ?: ""
    }
}
