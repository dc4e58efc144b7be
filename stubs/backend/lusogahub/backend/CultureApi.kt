// Part of the backend replacement (see Backend.kt): proverbs and clans.
// Both endpoints answer guests too (the app sends its Bearer header only when a token is saved).
// Replies carry "status": "success" | "error", as ProverbsRepository and ClansRepository read them.
package lusogahub.backend

object CultureApi : Area {
    private class Proverb(val id: Int, val lusoga: String, val english: String, val explanation: String?)
    private class Clan(val id: Int, val paternity: String, val totem: String, val origin: String)

    private fun proverbs(): List<Proverb> =
        Backend.section("culture").asJsonObject.getAsJsonArray("proverbs").map { Backend.gson.fromJson(it, Proverb::class.java) }

    private fun clans(): List<Clan> =
        Backend.section("culture").asJsonObject.getAsJsonArray("clans").map { Backend.gson.fromJson(it, Clan::class.java) }

    private fun matches(search: String, vararg fields: String) = fields.any { it.contains(search, ignoreCase = true) }

    private fun success(vararg fields: Pair<String, Any?>) = Reply(200, linkedMapOf("status" to "success", *fields))

    private fun error(status: Int, message: String) = Reply(status, linkedMapOf("status" to "error", "message" to message))

    /** One page of [items]: page 1 and up, 1 to 100 items a page. */
    private class Page<T>(items: List<T>, page: Int, limit: Int) {
        val page = page.coerceAtLeast(1)
        val limit = limit.coerceIn(1, 100)
        val total = items.size
        val totalPages = (total + this.limit - 1) / this.limit
        val offset = (this.page - 1) * this.limit
        val data = items.drop(offset).take(this.limit)
        val hasNext = this.page < totalPages
    }

    override fun install(backend: Backend) {
        // {action, page, limit, search, proverb_id} -> see each action
        backend.route("api/proverbs", auth = false) { call ->
            val search = call.str("search")?.trim().orEmpty()
            val found = proverbs().filter { matches(search, it.lusoga, it.english) }
            fun summary(p: Proverb) = mapOf("id" to p.id, "lusoga" to p.lusoga, "english" to p.english)
            when (call.action) {
                "get-all-proverbs" -> success("data" to proverbs().map(::summary))
                "get-proverbs-count" -> success("count" to found.size)
                "get-proverbs" -> {
                    val page = Page(found, call.int("page", 1), call.int("limit", 20))
                    val reply = linkedMapOf<String, Any?>(
                        "status" to "success",
                        "data" to page.data.map(::summary),
                        "pagination" to mapOf(
                            "current_page" to page.page,
                            "per_page" to page.limit,
                            "total_items" to page.total,
                            "total_pages" to page.totalPages,
                            "has_next_page" to page.hasNext,
                            "has_prev_page" to (page.page > 1),
                            "showing_from" to if (page.data.isEmpty()) 0 else page.offset + 1,
                            "showing_to" to if (page.data.isEmpty()) 0 else page.offset + page.data.size
                        )
                    )
                    if (search.isNotEmpty()) reply["search"] = search
                    Reply(200, reply)
                }
                "get-explanation" -> {
                    val proverb = proverbs().firstOrNull { it.id == call.int("proverb_id", 0) }
                    when {
                        proverb == null -> error(404, "Proverb not found")
                        proverb.explanation.isNullOrBlank() -> success()
                        else -> success("explanation" to proverb.explanation)
                    }
                }
                else -> error(400, "Unknown action: ${call.action}")
            }
        }

        // {action: get-clans, page, limit, search} -> {status, data, pagination, search}
        backend.route("api/clans", auth = false) { call ->
            if (call.action != "get-clans") return@route error(400, "Unknown action: ${call.action}")
            val search = call.str("search")?.trim().orEmpty()
            val page = Page(clans().filter { matches(search, it.paternity, it.totem, it.origin) }, call.int("page", 1), call.int("limit", 8))
            val reply = linkedMapOf<String, Any?>(
                "status" to "success",
                "data" to page.data,
                "pagination" to mapOf(
                    "current_page" to page.page,
                    "total_count" to page.total,
                    "per_page" to page.limit,
                    "has_more" to page.hasNext,
                    "total_pages" to page.totalPages
                )
            )
            if (search.isNotEmpty()) reply["search"] = search
            Reply(200, reply)
        }
    }
}
