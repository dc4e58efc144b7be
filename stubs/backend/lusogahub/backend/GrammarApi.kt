// Part of the backend replacement (see Backend.kt): grammar guide.
package lusogahub.backend

import com.google.gson.JsonObject

object GrammarApi : Area {
    override fun install(backend: Backend) {
        // {token, action: "get-grammar"} -> {success, data: {noun_classes, verbs, pronouns, adjectives, question_words, examples}}
        // {token, action: "get-quiz"} -> {success, data: [{question, options, correct_answer, explanation, category}]}
        backend.route("api/grammar") { call ->
            val grammar = Backend.section("grammar").asJsonObject
            when (call.action) {
                "get-grammar" -> ok("data" to JsonObject().apply {
                    grammar.entrySet().filter { it.key != "quiz" }.forEach { (key, value) -> add(key, value) }
                })
                "get-quiz" -> ok("data" to grammar.getAsJsonArray("quiz"))
                else -> fail(400, "Unknown action: ${call.action}")
            }
        }
    }
}
