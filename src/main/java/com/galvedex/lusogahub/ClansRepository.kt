/*
 * Fetches one page of clans from the backend and turns the reply into a ClansResponse. getClans
 * reads the saved token, posts a JSON request on the IO dispatcher and hands a successful body to
 * parseClansResponse. That method maps the JSON into Clan objects plus optional pagination and
 * search info. Every failure, whether network, HTTP status, empty body or malformed JSON, ends as
 * a ClansResponse with success false, an empty list and an error message.
 */
package com.galvedex.lusogahub

import android.content.Context
import android.util.Log

import com.galvedex.lusogahub.common.AppConfig
import com.galvedex.lusogahub.models.Clan
import com.galvedex.lusogahub.models.ClansResponse
import com.galvedex.lusogahub.models.PaginationInfo

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

import org.json.JSONObject

object ClansRepository {
    
    /**
     * One client is shared by every request, with 30-second connect, read and write timeouts. A
     * call stalled longer fails into the network error below.
     */
    private val client = OkHttpClient.Builder()
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .writeTimeout(30, TimeUnit.SECONDS)
        .build()
    
    /**
     * The defaults ask for the first page of eight clans with no search filter. A blank search,
     * such as "  ", is left out of the payload entirely.
     */
    suspend fun getClans(
        context: Context,
        page: Int = 1,
        limit: Int = 8,
        search: String = ""
    ): ClansResponse {
        // The blocking execute call below runs on the IO dispatcher, so callers can invoke this
        // from a main-thread coroutine.
        return withContext(Dispatchers.IO) {
            try {
                // The token is empty when none is stored. It is still sent in the body, but the
                // Authorization header is then skipped.
                val token = getAuthToken(context)
                val url = "${AppConfig.API_BASE_URL}api/clans"
                
                // Prepare POST JSON data
                val jsonData = JSONObject().apply {
                    put("token", token)
                    put("action", "get-clans")
                    put("page", page)
                    put("limit", limit)
                    if (search.isNotBlank()) {
                        put("search", search)
                    }
                }
                
                val postBody = jsonData.toString().toRequestBody("application/json".toMediaType())

                val requestBuilder = Request.Builder()
                    .url(url)
                
                // Add Authorization header if token is available
                if (token.isNotBlank()) {
                    requestBuilder.addHeader("Authorization", "Bearer $token")
                }
                
                val request = requestBuilder
                    .addHeader("Content-Type", "application/json")
                    .post(postBody)
                    .build()
                
                // This is a synchronous call. An IOException from connecting or timing out is
                // caught below and becomes the generic network error.
                val response = client.newCall(request).execute()
                
                if (response.isSuccessful) {
                    val responseBody = response.body?.string()
                    if (AppConfig.LOGGING_ENABLED) {
                        Log.d("clans response", responseBody.toString())
                    }
                    // A null body yields the "Empty response body" error instead of being parsed.
                    responseBody?.let {
                        parseClansResponse(it)
                    } ?: ClansResponse(
                        success = false,
                        clans = emptyList(),
                        error = "Empty response body"
                    )
                } else {
                    // Closes the unread response so its connection is released. Only the status
                    // code is reported, e.g. "HTTP Error: 500".
                    response.close()
                    ClansResponse(
                        success = false,
                        clans = emptyList(),
                        error = "HTTP Error: ${response.code}"
                    )
                }
                
            } catch (e: Exception) {
                ClansResponse(
                    success = false,
                    clans = emptyList(),
                    error = "Network error. Please check your internet connection and try again."
                )
            }
        }
    }
    
    /**
     * Only the exact status "success" counts as success. Any other status reports the server's
     * message, or "Unknown error" when message is missing.
     */
    private fun parseClansResponse(responseBody: String): ClansResponse {
        return try {
            val jsonResponse = JSONObject(responseBody)
            val status = jsonResponse.getString("status")

            if (status == "success") {
                val dataArray = jsonResponse.getJSONArray("data")
                val clans = mutableListOf<Clan>()

                // Each element must carry id, paternity, totem and origin. One missing or mistyped
                // field throws, and the whole page falls to the catch below, so no partial list is
                // returned.
                for (i in 0 until dataArray.length()) {
                    val item = dataArray.getJSONObject(i)
                    val clan = Clan(
                        id = item.getInt("id"),
                        paternity = item.getString("paternity"),
                        totem = item.getString("totem"),
                        origin = item.getString("origin")
                    )
                    clans.add(clan)
                }
                
                // Parse pagination info
                val pagination = if (jsonResponse.has("pagination")) {
                    val paginationObj = jsonResponse.getJSONObject("pagination")
                    PaginationInfo(
                        currentPage = paginationObj.getInt("current_page"),
                        totalCount = paginationObj.getInt("total_count"),
                        perPage = paginationObj.getInt("per_page"),
                        hasMore = paginationObj.getBoolean("has_more"),
                        totalPages = paginationObj.getInt("total_pages")
                    )
                } else null
                
                val search = if (jsonResponse.has("search")) {
                    jsonResponse.getString("search")
                } else null

                ClansResponse(
                    success = true,
                    clans = clans,
                    pagination = pagination,
                    search = search
                )
            } else {
                val message = jsonResponse.optString("message", "Unknown error")
                ClansResponse(
                    success = false,
                    clans = emptyList(),
                    error = message
                )
            }
        } catch (e: Exception) {
            ClansResponse(
                success = false,
                clans = emptyList(),
                error = "Could not read the server response. Please try again."
            )
        }
    }
    
    /**
     * Reads the token from private preferences. A missing key and a null value both become an
     * empty string.
     */
    private fun getAuthToken(context: Context): String {
        val sharedPref = context.getSharedPreferences("lusoga_hub_prefs", Context.MODE_PRIVATE)
        return sharedPref.getString("user_token", "") ?: ""
    }
}
