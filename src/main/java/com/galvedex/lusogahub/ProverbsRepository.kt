/*
 * Fetches Lusoga proverbs, their explanations and match counts from one proverbs endpoint, where a
 * JSON "action" field in each POST body picks the operation. Each public suspend function reads
 * the saved user token and builds a body holding the token and the action. It adds a Bearer header
 * only when the token is non-blank and runs the call on the IO dispatcher, then passes the reply
 * text to a matching private parser. All calls share one OkHttpClient. Exceptions are caught and
 * returned as failure objects with a user-facing message, or as 0 for the count.
 */
package com.galvedex.lusogahub

import android.content.Context
import android.util.Log
import com.galvedex.lusogahub.common.AppConfig
import com.galvedex.lusogahub.models.PaginatedProverbsResponse
import com.galvedex.lusogahub.models.Proverb
import com.galvedex.lusogahub.models.ProverbExplanationResponse
import com.galvedex.lusogahub.models.ProverbsPaginationInfo
import com.galvedex.lusogahub.models.ProverbsResponse
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

object ProverbsRepository {
    /**
     * Built once and shared by every request so connections can be reused; each phase (connect,
     * read, write) may take up to 30 seconds before the call throws and lands in the caller's
     * catch block.
     */
    private val client = OkHttpClient.Builder()
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .writeTimeout(30, TimeUnit.SECONDS)
        .build()

    /**
     * Asks for the whole list in one reply ("get-all-proverbs"), with no page or search fields;
     * the IO dispatcher is needed because execute() below blocks the thread.
     */
    suspend fun getProverbs(context: Context): ProverbsResponse = withContext(Dispatchers.IO) {
        try {
            // An empty string when no token is saved; it is still put in the body as-is, while the
            // header step below is skipped.
            val authToken = getAuthToken(context)
            // Use configured API base URL
            val urlString = "${AppConfig.API_BASE_URL}api/proverbs"

            val jsonBody = JSONObject().apply {
                put("token", authToken)
                put("action", "get-all-proverbs")
            }

            val requestBody = jsonBody.toString()
                .toRequestBody("application/json".toMediaType())

            val requestBuilder = Request.Builder()
                .url(urlString)

            // The token travels in the body on every call, but in the Authorization header only
            // when non-blank, so an anonymous call sends no header at all.
            if (authToken.isNotBlank()) {
                requestBuilder.addHeader("Authorization", "Bearer $authToken")
            }

            val request = requestBuilder
                .addHeader("Content-Type", "application/json")
                .post(requestBody)
                .build()

            // Blocks until the server answers or a timeout fires; a timeout or connection failure
            // throws and is handled by the catch below.
            val response = client.newCall(request).execute()
            if (response.isSuccessful) {
                // The body can be null, and the log line then prints the text "null" before the
                // null branch returns a failure.
                val responseBody = response.body?.string()
                if (AppConfig.LOGGING_ENABLED) {
                    Log.d("proverbs response", responseBody.toString());
                }
                if (responseBody != null) {
                    parseProverbsResponse(responseBody)
                } else {
                    ProverbsResponse(false, emptyList(), "Empty response body")
                }
            } else {
                // The body is not read on this branch, so the response is closed here to release
                // its connection.
                response.close()
                ProverbsResponse(false, emptyList(), "HTTP Error: ${response.code}")
            }
        } catch (e: Exception) {
            // The cause is dropped and no log is written, unlike the paginated call, which logs
            // the exception when logging is on.
            ProverbsResponse(false, emptyList(), "Network error. Please check your internet connection and try again.")
        }
    }

    /**
     * With defaults the body is {"token", "action":"get-proverbs", "page":1, "limit":20}; page and
     * limit are passed through unchecked, so zero or negative values reach the server unchanged.
     */
    suspend fun getProverbsPaginated(
        context: Context,
        page: Int = 1,
        limit: Int = 20,
        search: String = ""
    ): PaginatedProverbsResponse = withContext(Dispatchers.IO) {
        try {
            val authToken = getAuthToken(context)
            val urlString = "${AppConfig.API_BASE_URL}api/proverbs"

            val jsonBody = JSONObject().apply {
                put("token", authToken)
                put("action", "get-proverbs")
                put("page", page)
                put("limit", limit)
                // Only an empty string leaves the key out; a string of spaces is not empty and is
                // sent as a search.
                if (search.isNotEmpty()) {
                    put("search", search)
                }
            }

            val requestBody = jsonBody.toString()
                .toRequestBody("application/json".toMediaType())

            val requestBuilder = Request.Builder()
                .url(urlString)

            if (authToken.isNotBlank()) {
                requestBuilder.addHeader("Authorization", "Bearer $authToken")
            }

            val request = requestBuilder
                .addHeader("Content-Type", "application/json")
                .post(requestBody)
                .build()

            val response = client.newCall(request).execute()
            if (response.isSuccessful) {
                val responseBody = response.body?.string()
                if (AppConfig.LOGGING_ENABLED) {
                    Log.d("paginated_proverbs_response", responseBody.toString())
                }
                if (responseBody != null) {
                    parsePaginatedProverbsResponse(responseBody)
                } else {
                    // Pagination and search are null on every failure path, so callers must not
                    // assume they are present.
                    PaginatedProverbsResponse(false, emptyList(), null, null, "Empty response body")
                }
            } else {
                response.close()
                PaginatedProverbsResponse(false, emptyList(), null, null, "HTTP Error: ${response.code}")
            }
        } catch (e: Exception) {
            // The exception is logged with its stack trace only when logging is enabled; the
            // caller sees just the fixed message.
            if (AppConfig.LOGGING_ENABLED) {
                Log.e("ProverbsRepository", "Error in getProverbsPaginated", e)
            }
            PaginatedProverbsResponse(false, emptyList(), null, null, "Network error. Please check your internet connection and try again.")
        }
    }

    /**
     * Requests the explanation for one proverb by its numeric id; unlike the list calls, the raw
     * reply is never logged.
     */
    suspend fun getProverbExplanation(context: Context, proverbId: Int): ProverbExplanationResponse = withContext(Dispatchers.IO) {
        try {
            val authToken = getAuthToken(context)
            val urlString = "${AppConfig.API_BASE_URL}api/proverbs"

            val jsonBody = JSONObject().apply {
                put("token", authToken)
                put("action", "get-explanation")
                put("proverb_id", proverbId)
            }

            val requestBody = jsonBody.toString()
                .toRequestBody("application/json".toMediaType())

            val requestBuilder = Request.Builder()
                .url(urlString)

            if (authToken.isNotBlank()) {
                requestBuilder.addHeader("Authorization", "Bearer $authToken")
            }

            val request = requestBuilder
                .addHeader("Content-Type", "application/json")
                .post(requestBody)
                .build()

            val response = client.newCall(request).execute()
            if (response.isSuccessful) {
                val responseBody = response.body?.string()
                if (responseBody != null) {
                    parseExplanationResponse(responseBody)
                } else {
                    ProverbExplanationResponse(false, null, "Empty response body")
                }
            } else {
                response.close()
                ProverbExplanationResponse(false, null, "HTTP Error: ${response.code}")
            }
        } catch (e: Exception) {
            ProverbExplanationResponse(false, null, "Network error. Please check your internet connection and try again.")
        }
    }

    /**
     * Expects {"status":"success","data":[{"id","lusoga","english"}, ...]}; one entry with a
     * missing or wrongly typed field throws, and the whole list is dropped for the generic
     * failure.
     */
    private fun parseProverbsResponse(responseBody: String): ProverbsResponse {
        return try {
            val json = JSONObject(responseBody)

            // getString throws when "status" is absent, so such a reply is treated as unreadable
            // rather than as a server error with a message.
            if (json.getString("status") == "success") {
                val dataArray = json.getJSONArray("data")
                val proverbs = mutableListOf<Proverb>()

                for (i in 0 until dataArray.length()) {
                    val proverbObj = dataArray.getJSONObject(i)
                    proverbs.add(
                        Proverb(
                            id = proverbObj.getInt("id"),
                            lusoga = proverbObj.getString("lusoga"),
                            english = proverbObj.getString("english")
                        )
                    )
                }

                ProverbsResponse(true, proverbs, null)
            } else {
                // Any status other than "success" counts as failure; the server's "message" is
                // used, or "Unknown error" when it has none.
                val errorMessage = json.optString("message", "Unknown error")
                ProverbsResponse(false, emptyList(), errorMessage)
            }
        } catch (e: Exception) {
            ProverbsResponse(false, emptyList(), "Could not read the server response. Please try again.")
        }
    }

    private fun parsePaginatedProverbsResponse(responseBody: String): PaginatedProverbsResponse {
        return try {
            val json = JSONObject(responseBody)

            if (json.getString("status") == "success") {
                val dataArray = json.getJSONArray("data")
                val proverbs = mutableListOf<Proverb>()

                for (i in 0 until dataArray.length()) {
                    val proverbObj = dataArray.getJSONObject(i)
                    proverbs.add(
                        Proverb(
                            id = proverbObj.getInt("id"),
                            lusoga = proverbObj.getString("lusoga"),
                            english = proverbObj.getString("english")
                        )
                    )
                }

                // The pagination block is optional and gives null when missing, but if it is
                // present, all eight fields are required; one missing field fails the whole
                // response even though the proverbs parsed.
                val paginationInfo = if (json.has("pagination")) {
                    val paginationObj = json.getJSONObject("pagination")
                    ProverbsPaginationInfo(
                        currentPage = paginationObj.getInt("current_page"),
                        perPage = paginationObj.getInt("per_page"),
                        totalItems = paginationObj.getInt("total_items"),
                        totalPages = paginationObj.getInt("total_pages"),
                        hasNextPage = paginationObj.getBoolean("has_next_page"),
                        hasPrevPage = paginationObj.getBoolean("has_prev_page"),
                        showingFrom = paginationObj.getInt("showing_from"),
                        showingTo = paginationObj.getInt("showing_to")
                    )
                } else null

                // A missing "search" key gives null rather than an empty string, so callers can
                // tell "no search echoed" from a search value.
                val searchQuery = json.optString("search", null)
                PaginatedProverbsResponse(true, proverbs, paginationInfo, searchQuery, null)
            } else {
                val errorMessage = json.optString("message", "Unknown error")
                PaginatedProverbsResponse(false, emptyList(), null, null, errorMessage)
            }
        } catch (e: Exception) {
            if (AppConfig.LOGGING_ENABLED) {
                Log.e("ProverbsRepository", "JSON parsing error in parsePaginatedProverbsResponse", e)
            }
            PaginatedProverbsResponse(false, emptyList(), null, null, "Could not read the server response. Please try again.")
        }
    }

    private fun parseExplanationResponse(responseBody: String): ProverbExplanationResponse {
        return try {
            val json = JSONObject(responseBody)

            if (json.getString("status") == "success") {
                // A success reply with no "explanation" key still returns success, with a null
                // explanation that callers must handle.
                val explanation = json.optString("explanation", null)
                ProverbExplanationResponse(true, explanation, null)
            } else {
                val errorMessage = json.optString("message", "Unknown error")
                ProverbExplanationResponse(false, null, errorMessage)
            }
        } catch (e: Exception) {
            ProverbExplanationResponse(false, null, "Could not read the server response. Please try again.")
        }
    }

    /**
     * Returns a bare Int, so every failure (HTTP error, null body, non-success status, bad JSON,
     * network error) gives 0, the same as a search with no matches.
     */
    suspend fun getProverbsCount(context: Context, search: String = ""): Int = withContext(Dispatchers.IO) {
        try {
            val authToken = getAuthToken(context)
            val urlString = "${AppConfig.API_BASE_URL}api/proverbs"

            val jsonBody = JSONObject().apply {
                put("token", authToken)
                put("action", "get-proverbs-count")
                if (search.isNotEmpty()) {
                    put("search", search)
                }
            }

            val requestBody = jsonBody.toString()
                .toRequestBody("application/json".toMediaType())

            val requestBuilder = Request.Builder()
                .url(urlString)

            if (authToken.isNotBlank()) {
                requestBuilder.addHeader("Authorization", "Bearer $authToken")
            }

            val request = requestBuilder
                .addHeader("Content-Type", "application/json")
                .post(requestBody)
                .build()

            val response = client.newCall(request).execute()
            if (response.isSuccessful) {
                val responseBody = response.body?.string()
                if (responseBody != null) {
                    // A malformed body throws here and is turned into 0 by the catch below.
                    val json = JSONObject(responseBody)
                    if (json.getString("status") == "success") {
                        // Leaves the withContext block with the count at once; if "count" is
                        // missing or not numeric, getInt throws and the result becomes 0.
                        return@withContext json.getInt("count")
                    }
                }
            }
            // Reached for a non-2xx status, a null body, or a status other than "success"; the
            // count falls back to 0.
            response.close()
            0
        } catch (e: Exception) {
            if (AppConfig.LOGGING_ENABLED) {
                Log.e("ProverbsRepository", "Error in getProverbsCount", e)
            }
            0
        }
    }

    /**
     * Reads "user_token" from the app-private "lusoga_hub_prefs" file; a missing key, or a null
     * from the platform call, becomes an empty string, so callers always get a non-null String.
     */
    private fun getAuthToken(context: Context): String {
        val prefs = context.getSharedPreferences("lusoga_hub_prefs", Context.MODE_PRIVATE)
        return prefs.getString("user_token", "") ?: ""
    }
}
