// Part of the backend replacement (see Backend.kt): alphabet, counting, days and months, latest lesson.
package lusogahub.backend

/** One saved days-and-months quiz attempt. */
data class QuizAttempt(val totalQuestions: Int, val correctAnswers: Int, val timeTaken: Long)

object LessonsApi : Area {
    /** The lesson each user opened last (user id -> lesson name). */
    val latestLessons = mutableMapOf<Int, String>()

    /** The days-and-months quiz attempts of each user (user id -> attempts, oldest first). */
    val quizAttempts = mutableMapOf<Int, MutableList<QuizAttempt>>()

    override fun reset() {
        latestLessons.clear()
        quizAttempts.clear()
    }

    private fun lessons() = Backend.section("lessons").asJsonObject

    override fun install(backend: Backend) {
        // {token, action: "get-alphabet"} -> {success, data: [{id, upper, lower, sound, audioUrl?}]}
        backend.route("api/alphabet") { call ->
            if (call.action != "get-alphabet") fail(400, "Unknown action")
            else ok("data" to lessons().getAsJsonArray("alphabet").sortedBy { it.asJsonObject.get("id").asInt })
        }
        // {token, action: "get-counting"} -> {success, data: [{id, figure, lusoga, english, audioUrl?}]}
        backend.route("api/counting") { call ->
            if (call.action != "get-counting") fail(400, "Unknown action")
            else ok("data" to lessons().getAsJsonArray("counting").sortedBy { it.asJsonObject.get("id").asInt })
        }
        // get_page_data -> {success, data: {days, months, day_phrases, month_phrases, general_phrases}}
        // save_quiz_attempt {total_questions, correct_answers, time_taken} -> {success, message, data}
        backend.route("api/days-months") { call ->
            when (call.action) {
                "get_page_data" -> {
                    val content = lessons()
                    ok("data" to linkedMapOf(
                        "days" to content.getAsJsonArray("days").sortedBy { it.asJsonObject.get("day_order").asInt },
                        "months" to content.getAsJsonArray("months").sortedBy { it.asJsonObject.get("month_order").asInt },
                        "day_phrases" to content.get("day_phrases"),
                        "month_phrases" to content.get("month_phrases"),
                        "general_phrases" to content.get("general_phrases")
                    ))
                }
                "save_quiz_attempt" -> {
                    val total = call.int("total_questions", -1)
                    val correct = call.int("correct_answers", -1)
                    val time = call.str("time_taken")?.toLongOrNull() ?: -1
                    if (total <= 0 || correct !in 0..total || time < 0) {
                        fail(400, "Invalid quiz attempt")
                    } else {
                        val attempts = quizAttempts.getOrPut(call.me.id) { mutableListOf() }
                        attempts += QuizAttempt(total, correct, time)
                        ok(
                            "message" to "Quiz attempt saved",
                            "data" to mapOf(
                                "attempt_number" to attempts.size,
                                "score_percent" to correct * 100 / total,
                                "best_score" to attempts.maxOf { it.correctAnswers * 100 / it.totalQuestions }
                            )
                        )
                    }
                }
                else -> fail(400, "Unknown action")
            }
        }
        // update-latest-lesson {currentLesson} -> {success, message}
        // get-latest-lesson -> {success, data: {currentLesson}} (null before any lesson was opened)
        backend.route("api/latest-lesson") { call ->
            when (call.action) {
                "update-latest-lesson" -> {
                    val lesson = call.str("currentLesson")?.trim().orEmpty()
                    if (lesson.isEmpty()) fail(400, "currentLesson is required")
                    else {
                        latestLessons[call.me.id] = lesson
                        ok("message" to "Latest lesson updated")
                    }
                }
                "get-latest-lesson" -> ok("data" to mapOf("currentLesson" to latestLessons[call.me.id]))
                else -> fail(400, "Unknown action")
            }
        }
    }
}
