// Part of the backend replacement (see Backend.kt): interactive dialogues.
// api/dialogues (POST JSON, "action" selects): get-categories (with the user's counts and stats),
// get-dialogues {category_id}, get-dialogue-lines {dialogue_id}, save-progress {dialogue_id,
// completed, score, attempts, time_spent (seconds)}. Each user's progress is kept per dialogue.
package lusogahub.backend

import com.google.gson.JsonObject

object DialoguesApi : Area {
    private class Progress(var completed: Boolean = false, var score: Int = 0, var attempts: Int = 0, var timeSpent: Long = 0)

    /** Progress by user id, then dialogue id. */
    private val progress = mutableMapOf<Int, MutableMap<Int, Progress>>()

    override fun reset() = progress.clear()

    private fun content(): JsonObject = Backend.section("dialogues").asJsonObject
    private fun categories() = content().getAsJsonArray("categories").map { it.asJsonObject }.sortedBy { it["display_order"].asInt }
    private fun dialogues() = content().getAsJsonArray("dialogues").map { it.asJsonObject }.sortedBy { it["display_order"].asInt }

    override fun install(backend: Backend) {
        backend.route("api/dialogues") { call ->
            val mine = progress.getOrPut(call.me.id) { mutableMapOf() }
            when (call.action) {
                // -> {success, data: {categories: [{..., completed_count, total_dialogues}],
                //     stats: {completed, average_score, practice_time (minutes)}}}
                "get-categories" -> {
                    val all = dialogues()
                    val categories = categories().map { category ->
                        val ids = all.filter { it["category_id"].asInt == category["id"].asInt }.map { it["id"].asInt }
                        mapOf(
                            "id" to category["id"].asInt,
                            "name" to category["name"].asString,
                            "description" to category["description"].asString,
                            "display_order" to category["display_order"].asInt,
                            "completed_count" to ids.count { mine[it]?.completed == true },
                            "total_dialogues" to ids.size
                        )
                    }
                    val done = mine.values.filter { it.completed }
                    ok(
                        "data" to mapOf(
                            "categories" to categories,
                            "stats" to mapOf(
                                "completed" to done.size,
                                "average_score" to if (done.isEmpty()) 0 else done.sumOf { it.score } / done.size,
                                "practice_time" to mine.values.sumOf { it.timeSpent } / 60
                            )
                        )
                    )
                }
                // -> {success, data: [{id, title, ..., is_completed, score, attempts}]}
                "get-dialogues" -> {
                    val categoryId = call.int("category_id", -1)
                    if (categories().none { it["id"].asInt == categoryId }) {
                        fail(404, "Category not found")
                    } else {
                        ok("data" to dialogues().filter { it["category_id"].asInt == categoryId }.map { dialogue ->
                            val progress = mine[dialogue["id"].asInt]
                            mapOf(
                                "id" to dialogue["id"].asInt,
                                "title" to dialogue["title"].asString,
                                "description" to dialogue["description"].asString,
                                "difficulty_level" to dialogue["difficulty_level"].asString,
                                "category_id" to categoryId,
                                "display_order" to dialogue["display_order"].asInt,
                                "estimated_time" to dialogue["estimated_time"].asInt,
                                "dialogue_lines_count" to dialogue.getAsJsonArray("lines").size(),
                                "is_completed" to (progress?.completed ?: false),
                                "score" to (progress?.score ?: 0),
                                "attempts" to (progress?.attempts ?: 0)
                            )
                        })
                    }
                }
                // -> {success, data: [{id, dialogue_id, speaker, lusoga_text, english_text, line_order, audio_url}]}
                "get-dialogue-lines" -> {
                    val dialogueId = call.int("dialogue_id", -1)
                    val dialogue = dialogues().firstOrNull { it["id"].asInt == dialogueId }
                    if (dialogue == null) {
                        fail(404, "Dialogue not found")
                    } else {
                        ok("data" to dialogue.getAsJsonArray("lines").mapIndexed { index, element ->
                            val line = element.asJsonObject
                            mapOf(
                                "id" to dialogueId * 100 + index + 1,
                                "dialogue_id" to dialogueId,
                                "speaker" to line["speaker"].asString,
                                "lusoga_text" to line["lusoga"].asString,
                                "english_text" to line["english"].asString,
                                "line_order" to index + 1,
                                "audio_url" to line["audio_url"]?.asString
                            )
                        })
                    }
                }
                "save-progress" -> {
                    val dialogueId = call.int("dialogue_id", -1)
                    if (dialogues().none { it["id"].asInt == dialogueId }) {
                        fail(404, "Dialogue not found")
                    } else {
                        val progress = mine.getOrPut(dialogueId) { Progress() }
                        progress.completed = progress.completed || call.str("completed") == "true"
                        progress.score = maxOf(progress.score, call.int("score", 0).coerceIn(0, 100))
                        progress.attempts = maxOf(progress.attempts, call.int("attempts", 1))
                        progress.timeSpent += call.str("time_spent")?.toLongOrNull()?.coerceAtLeast(0) ?: 0
                        ok("message" to "Progress saved")
                    }
                }
                else -> fail(400, "Unknown action: ${call.action}")
            }
        }
    }
}
