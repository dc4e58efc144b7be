/*
 * Loads day, month and phrase lists from one remote endpoint and saves quiz results there, both
 * through a single shared OkHttp client on the IO dispatcher. Each call reads a stored token from
 * shared preferences, sends it in the JSON body and as a Bearer header, and POSTs to the same path
 * with an "action" field naming the operation. getData passes a successful body to parseResponse,
 * which builds DaysMonthsData. Network, HTTP and parse failures are all returned as a
 * DaysMonthsResponse with success false and a user-facing message. saveQuizAttempt returns only a
 * Boolean.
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

object DaysMonthsRepository {

    /**
     * Both calls share this one client. Each phase (connect, read, write) may wait up to 30
     * seconds, so a stalled call can hold an IO thread that long.
     */
    private val client = OkHttpClient.Builder()
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .writeTimeout(30, TimeUnit.SECONDS)
        .build()

    /**
     * On success, data is set and message is null. On failure, data is null and message holds text
     * for the user. Network and HTTP errors are caught here and never reach the caller as
     * exceptions.
     */
    suspend fun getData(context: Context): DaysMonthsResponse {
        return withContext(Dispatchers.IO) {
            try {
                // The request is sent even when no token has been stored; the server's reply then
                // decides the result.
                val token = getAuthToken(context)
                // The base URL is joined to the path with no separator, so it must end with a
                // slash.
                val url = "${AppConfig.API_BASE_URL}api/days-months"
                val json = JSONObject().apply {
                    put("token", token)
                    // Both methods post to the same path, and the server tells the operations
                    // apart only by this field.
                    put("action", "get_page_data")
                }

                val requestBody = json.toString()
                    .toRequestBody("application/json".toMediaType())

                val request = Request.Builder()
                    .url(url)
                    .addHeader("Authorization", "Bearer $token")
                    .addHeader("Content-Type", "application/json")
                    .post(requestBody)
                    .build()

                // execute() blocks the calling thread, which is why the whole body runs inside
                // withContext(Dispatchers.IO).
                val response = client.newCall(request).execute()

                // isSuccessful means a status from 200 to 299. string() reads the whole body. A
                // non-2xx status becomes a message with the code, for example 404 gives "HTTP
                // Error: 404".
                if (response.isSuccessful) {
                    response.body?.string()?.let { parseResponse(it) }
                        ?: DaysMonthsResponse(false, null, "Empty response body")
                } else {
                    // On this path the body is never read, so the response is closed here to
                    // release its connection.
                    response.close()
                    DaysMonthsResponse(false, null, "HTTP Error: ${response.code}")
                }
            } catch (e: Exception) {
                // This catches failures from the token lookup, the request build or the call
                // itself, such as a timeout. The cause is dropped and replaced by one fixed
                // message. Parse errors do not reach here, because parseResponse catches its own.
                DaysMonthsResponse(false, null, "Network error. Please check your internet connection and try again.")
            }
        }
    }

    /**
     * Returns true only for a 2xx reply; any failure gives false with no detail. The request has
     * the same shape as in getData, differing only in the action and the three result fields.
     */
    suspend fun saveQuizAttempt(
        context: Context,
        totalQuestions: Int,
        correctAnswers: Int,
        timeTaken: Long
    ): Boolean {
        return withContext(Dispatchers.IO) {
            try {
                val token = getAuthToken(context)
                val url = "${AppConfig.API_BASE_URL}api/days-months"
                val json = JSONObject().apply {
                    put("token", token)
                    put("action", "save_quiz_attempt")
                    // The counts and time are sent as given, with no range check.
                    put("total_questions", totalQuestions)
                    put("correct_answers", correctAnswers)
                    put("time_taken", timeTaken)
                }

                val requestBody = json.toString()
                    .toRequestBody("application/json".toMediaType())

                val request = Request.Builder()
                    .url(url)
                    .addHeader("Authorization", "Bearer $token")
                    .addHeader("Content-Type", "application/json")
                    .post(requestBody)
                    .build()

                // Only the HTTP status decides the result; the response is closed unread.
                client.newCall(request).execute().use { it.isSuccessful }
            } catch (e: Exception) {
                // A network failure or timeout gives the same false as a non-2xx reply.
                false
            }
        }
    }

    /**
     * The top-level "success" flag and the days and months arrays are required; if any is missing,
     * the whole result fails. Each phrase group is optional on its own. Lists keep the server's
     * array order; the order fields are stored but not used to sort.
     */
    private fun parseResponse(responseBody: String): DaysMonthsResponse {
        return try {
            val root = JSONObject(responseBody)
            // If "success" is missing, getBoolean throws and the outer catch returns the generic
            // read error.
            if (root.getBoolean("success")) {
                val dataObj = root.getJSONObject("data")

                // Any day entry missing id, english, lusoga, pronunciation or day_order throws,
                // and the whole response is then reported as unreadable.
                val daysArr = dataObj.getJSONArray("days")
                val days = mutableListOf<DayOfWeek>()
                for (i in 0 until daysArr.length()) {
                    val obj = daysArr.getJSONObject(i)
                    // Optional text fields use optString, which yields an empty string when the
                    // key is absent; takeIf turns empty into null. For example, "audio_file": ""
                    // is stored as null.
                    days.add(
                        DayOfWeek(
                            id = obj.getInt("id"),
                            english = obj.getString("english"),
                            lusoga = obj.getString("lusoga"),
                            pronunciation = obj.getString("pronunciation"),
                            dayOrder = obj.getInt("day_order"),
                            regularLusoga = obj.optString("regular_lusoga").takeIf { it.isNotEmpty() },
                            regularPronunciation = obj.optString("regular_pronunciation").takeIf { it.isNotEmpty() },
                            audioFile = obj.optString("audio_file").takeIf { it.isNotEmpty() }
                        )
                    )
                }

                // Months follow the same rules as days, with month_order required.
                val monthsArr = dataObj.getJSONArray("months")
                val months = mutableListOf<MonthOfYear>()
                for (i in 0 until monthsArr.length()) {
                    val obj = monthsArr.getJSONObject(i)
                    months.add(
                        MonthOfYear(
                            id = obj.getInt("id"),
                            english = obj.getString("english"),
                            lusoga = obj.getString("lusoga"),
                            pronunciation = obj.getString("pronunciation"),
                            monthOrder = obj.getInt("month_order"),
                            regularLusoga = obj.optString("regular_lusoga").takeIf { it.isNotEmpty() },
                            regularPronunciation = obj.optString("regular_pronunciation").takeIf { it.isNotEmpty() },
                            audioFile = obj.optString("audio_file").takeIf { it.isNotEmpty() }
                        )
                    )
                }

                // A missing array or one bad entry makes this group an empty list, and the days
                // and months are kept. A single bad entry drops the entries already parsed in this
                // group too.
                val dayPhrases = try {
                    val dayPhrasesJson = dataObj.getJSONArray("day_phrases")
                    val list = mutableListOf<CommonPhrase>()
                    for (i in 0 until dayPhrasesJson.length()) {
                        val obj = dayPhrasesJson.getJSONObject(i)
                        list.add(CommonPhrase(
                            english = obj.getString("english"),
                            lusoga = obj.getString("lusoga"),
                            pronunciation = obj.optString("pronunciation").takeIf { it.isNotEmpty() },
                            context = obj.optString("context").takeIf { it.isNotEmpty() }
                        ))
                    }
                    list
                } catch (_: Exception) { emptyList() }

                // Same fallback as day phrases.
                val monthPhrases = try {
                    val monthPhrasesJson = dataObj.getJSONArray("month_phrases")
                    val list = mutableListOf<CommonPhrase>()
                    for (i in 0 until monthPhrasesJson.length()) {
                        val obj = monthPhrasesJson.getJSONObject(i)
                        list.add(CommonPhrase(
                            english = obj.getString("english"),
                            lusoga = obj.getString("lusoga"),
                            pronunciation = obj.optString("pronunciation").takeIf { it.isNotEmpty() },
                            context = obj.optString("context").takeIf { it.isNotEmpty() }
                        ))
                    }
                    list
                } catch (_: Exception) { emptyList() }

                // Same fallback as day phrases.
                val generalPhrases = try {
                    val generalPhrasesJson = dataObj.getJSONArray("general_phrases")
                    val list = mutableListOf<CommonPhrase>()
                    for (i in 0 until generalPhrasesJson.length()) {
                        val obj = generalPhrasesJson.getJSONObject(i)
                        list.add(CommonPhrase(
                            english = obj.getString("english"),
                            lusoga = obj.getString("lusoga"),
                            pronunciation = obj.optString("pronunciation").takeIf { it.isNotEmpty() },
                            context = obj.optString("context").takeIf { it.isNotEmpty() }
                        ))
                    }
                    list
                } catch (_: Exception) { emptyList() }

                val data = DaysMonthsData(
                    days = days,
                    months = months,
                    dayPhrases = dayPhrases,
                    monthPhrases = monthPhrases,
                    generalPhrases = generalPhrases
                )

                DaysMonthsResponse(true, data, null)
            } else {
                // The server's message is passed on, or "Unknown error" when the reply has no
                // message.
                DaysMonthsResponse(false, null, root.optString("message", "Unknown error"))
            }
        } catch (_: Exception) {
            // Reached for malformed JSON or a missing required field anywhere above.
            DaysMonthsResponse(false, null, "Could not read the server response. Please try again.")
        }
    }

    /**
     * Reads the token from app-private preferences. The "?: """ covers the nullable return type,
     * so callers always get a String.
     */
    private fun getAuthToken(context: Context): String {
        val prefs = context.getSharedPreferences("lusoga_hub_prefs", Context.MODE_PRIVATE)
        return prefs.getString("user_token", "") ?: ""
    }
}
