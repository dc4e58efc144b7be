// Part of the backend replacement (see Backend.kt): common phrases.
// api/phrases (POST JSON, "action" selects): get-phrases, get-progress, mark-viewed {phrase_id},
// reset-progress. Each user's viewed phrases are kept until reset.
package lusogahub.backend

import com.google.gson.JsonArray

object PhrasesApi : Area {
    /** Viewed phrase ids by user id. */
    private val viewed = mutableMapOf<Int, MutableSet<Int>>()

    override fun reset() = viewed.clear()

    private fun phrases(): JsonArray = Backend.section("phrases").asJsonObject.getAsJsonArray("items")

    override fun install(backend: Backend) {
        backend.route("api/phrases") { call ->
            val mine = viewed.getOrPut(call.me.id) { linkedSetOf() }
            when (call.action) {
                // -> {success, data: [{id, lusoga, english}]}
                "get-phrases" -> ok("data" to phrases())
                // -> {success, data: {viewed_phrases: [id]}}
                "get-progress" -> ok("data" to mapOf("viewed_phrases" to mine.toList()))
                "mark-viewed" -> {
                    val id = call.int("phrase_id", -1)
                    if (phrases().none { it.asJsonObject["id"].asInt == id }) {
                        fail(404, "Phrase not found")
                    } else {
                        mine += id
                        ok("message" to "Phrase marked as viewed", "data" to mapOf("viewed_count" to mine.size))
                    }
                }
                "reset-progress" -> {
                    mine.clear()
                    ok("message" to "Progress reset")
                }
                else -> fail(400, "Unknown action: ${call.action}")
            }
        }
    }
}
