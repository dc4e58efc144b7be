/*
 * Talks to the backend for translation. translate, getRequests and createRequest all go through
 * call, which POSTs a JSON body holding the token, an action name and string fields. call then
 * hands the reply's "data" object to a parser lambda and wraps the outcome in ApiResult.
 * getCredits instead sends a GET and returns null rather than an error. Every call reads the token
 * afresh from SharedPreferences, sends it both in the body and as a Bearer header, and runs its
 * network work on Dispatchers.IO.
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
 * Translation Repository
 * Handles the translator (English <-> Lusoga) and the user's translation requests on the API
 */
object TranslationRepository {

    /**
     * One client serves the object's whole lifetime, so every call shares its connection pool;
     * each phase of a request may take up to 30 seconds.
     */
    private val client = OkHttpClient.Builder()
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .writeTimeout(30, TimeUnit.SECONDS)
        .build()

    /**
     * call returns this message for any exception outside its JSON parsing, not only for lost
     * connections.
     */
    private const val NETWORK_ERROR = "Network error. Please check your internet connection and try again."

    /**
     * Translate text word by word
     * @return the translation and the words the word list does not know
     */
    suspend fun translate(context: Context, text: String, sourceLang: String, targetLang: String): ApiResult<Pair<String, List<String>>> =
        call(context, "api/translate", "translate", mapOf("text" to text, "source_lang" to sourceLang, "target_lang" to targetLang)) { data ->
            val unknown = data.getJSONArray("unknown_words")
            // The get* readers throw when a key is missing, and call turns that into the
            // read-error message.
            data.getString("translated_text") to List(unknown.length()) { unknown.getString(it) }
        }

    /**
     * The user's requests with the given status ("all" for every one) and the stats over all of them
     */
    suspend fun getRequests(context: Context, status: String): ApiResult<Pair<List<TranslationRequestItem>, TranslationRequestStats>> =
        call(context, "api/translation-requests", "list", mapOf("status" to status)) { data ->
            val items = data.getJSONArray("requests")
            val stats = data.getJSONObject("stats")
            // One malformed item makes parseRequest throw, so the whole result becomes an error
            // rather than a shorter list.
            List(items.length()) { parseRequest(items.getJSONObject(it)) } to TranslationRequestStats(
                total = stats.getInt("total"),
                pending = stats.getInt("pending"),
                completed = stats.getInt("completed")
            )
        }

    /**
     * Submit a new request; its cost is paid in credits
     * @return the user's credits left
     */
    suspend fun createRequest(context: Context, text: String): ApiResult<Int> =
        call(context, "api/translation-requests", "create", mapOf("text" to text)) { data ->
            data.getInt("credits")
        }

    /**
     * The user's current credits (api/credits-status), or null when they can't be read
     */
    suspend fun getCredits(context: Context): Int? = withContext(Dispatchers.IO) {
        // Any exception, from the network or from parsing, ends in null, as does a reply without a
        // 2xx status.
        try {
            val request = Request.Builder()
                .url("${AppConfig.API_BASE_URL}api/credits-status")
                .addHeader("Authorization", "Bearer ${getAuthToken(context)}")
                .get()
                .build()
            // use closes the response. An empty or absent body becomes JSONObject(""), which
            // throws and so gives null; a valid object without current_credits gives 0.
            client.newCall(request).execute().use { response ->
                if (response.isSuccessful) JSONObject(response.body?.string() ?: "").optInt("current_credits", 0) else null
            }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * POSTs token, action and fields as JSON and reads "data" with [parse] when "success" is true
     */
    private suspend fun <T> call(
        context: Context,
        path: String,
        action: String,
        fields: Map<String, String>,
        parse: (JSONObject) -> T
    ): ApiResult<T> = withContext(Dispatchers.IO) {
        try {
            val token = getAuthToken(context)
            val jsonBody = JSONObject().apply {
                put("token", token)
                put("action", action)
                fields.forEach { (name, value) -> put(name, value) }
            }
            val request = Request.Builder()
                .url("${AppConfig.API_BASE_URL}$path")
                .addHeader("Authorization", "Bearer $token")
                .addHeader("Content-Type", "application/json")
                .post(jsonBody.toString().toRequestBody("application/json".toMediaType()))
                .build()
            // The response is closed as soon as its body is read. The HTTP status is not checked,
            // so a non-2xx reply is judged by its JSON like any other; a null body returns from
            // withContext with its own error.
            val body = client.newCall(request).execute().use { it.body?.string() }
                ?: return@withContext ApiResult.Error("Empty response body")
            // The inner try keeps reply and parser failures apart from request failures: a body
            // that is not JSON, or a parse lambda that throws, gives the read-error message.
            try {
                val json = JSONObject(body)
                // A missing "success" key counts as false.
                if (json.optBoolean("success")) {
                    ApiResult.Success(parse(json.getJSONObject("data")))
                } else {
                    ApiResult.Error(json.optString("message", "Unknown error"))
                }
            } catch (e: Exception) {
                ApiResult.Error("Could not read the server response. Please try again.")
            }
        } catch (e: Exception) {
            // Reached when building or executing the request throws, for example on a timeout or
            // with no connection.
            ApiResult.Error(NETWORK_ERROR)
        }
    }

    /**
     * isNull is true both for JSON null and for a missing key, so either case leaves
     * translatedText null instead of throwing.
     */
    private fun parseRequest(item: JSONObject) = TranslationRequestItem(
        id = item.getInt("id"),
        sourceText = item.getString("source_text"),
        translatedText = if (item.isNull("translated_text")) null else item.getString("translated_text"),
        status = item.getString("status"),
        cost = item.getInt("cost"),
        createdAt = item.getString("created_at")
    )

    /**
     * Returns an empty string when no token is stored; no check is made, so the request is still
     * sent.
     */
    private fun getAuthToken(context: Context): String {
        val prefs = context.getSharedPreferences("lusoga_hub_prefs", Context.MODE_PRIVATE)
        return prefs.getString("user_token", "") ?: ""
    }
}
