// Part of the backend replacement (see Backend.kt): translator and translation requests.
// The translator goes word by word through the word list in data.json ("translation"), either way;
// a request costs cost_per_word credits a word, paid from User.credits, and stays pending (no
// translator works on this machine).
package lusogahub.backend

object TranslationApi : Area {
    class TranslationRequest(
        val id: Int,
        val source_text: String,
        val translated_text: String?,
        val status: String,
        val cost: Int,
        val created_at: String
    )

    /** Each user's requests, newest first, keyed by user id. */
    private val requests = mutableMapOf<Int, MutableList<TranslationRequest>>()
    private var nextId = 1

    private val section get() = Backend.section("translation").asJsonObject

    /** English -> Lusoga. */
    private fun words(): Map<String, String> =
        section.getAsJsonObject("words").entrySet().associate { (english, lusoga) -> english to lusoga.asString }

    private fun wordsOf(text: String) = text.trim().split(Regex("\\s+")).filter { it.isNotEmpty() }

    override fun install(backend: Backend) {
        // {text, source_lang: "en"|"xog", target_lang} -> {success, data: {translated_text, unknown_words}}
        backend.route("api/translate", auth = false) { call ->
            val text = call.str("text").orEmpty()
            if (text.isBlank()) return@route fail(400, "Please enter text to translate")
            val dictionary = if (call.str("source_lang") == "xog") words().entries.associate { (en, lg) -> lg to en } else words()
            val unknown = mutableListOf<String>()
            val translated = wordsOf(text).joinToString(" ") { word ->
                val key = word.lowercase().trim { !it.isLetterOrDigit() && it != '\'' }
                dictionary[key] ?: word.also { unknown += key }
            }
            ok("data" to mapOf("translated_text" to translated, "unknown_words" to unknown))
        }
        // {action: "list", status: "all"|"pending"|"completed"} -> {success, data: {requests, stats}}
        // {action: "create", text} -> {success, message, data: {request, credits}}
        backend.route("api/translation-requests") { call ->
            val mine = requests.getOrPut(call.me.id) { mutableListOf() }
            when (call.action) {
                "list" -> {
                    val status = call.str("status") ?: "all"
                    ok(
                        "data" to mapOf(
                            "requests" to mine.filter { status == "all" || it.status == status },
                            "stats" to mapOf(
                                "total" to mine.size,
                                "pending" to mine.count { it.status == "pending" },
                                "completed" to mine.count { it.status == "completed" }
                            )
                        )
                    )
                }
                "create" -> {
                    val text = call.str("text").orEmpty().trim()
                    val cost = wordsOf(text).size * section.get("cost_per_word").asInt
                    when {
                        text.isEmpty() -> fail(400, "Please enter the text to be translated")
                        call.me.credits < cost ->
                            fail(402, "Not enough credits: this request costs $cost credits and you have ${call.me.credits}.")
                        else -> {
                            call.me.credits -= cost
                            val request = TranslationRequest(nextId++, text, null, "pending", cost, java.time.LocalDate.now().toString())
                            mine.add(0, request)
                            ok("message" to "Translation request submitted", "data" to mapOf("request" to request, "credits" to call.me.credits))
                        }
                    }
                }
                else -> fail(400, "Unknown action: ${call.action}")
            }
        }
    }

    override fun reset() {
        requests.clear()
        nextId = 1
    }
}
