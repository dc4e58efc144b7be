// Replacement for Lusoga Hub's own backend server (not the real one, which can't be had here).
// A small HTTP server on 127.0.0.1 (a free port), started by the tests and by RunApp, which point
// the app at it through the system property "lusogahub.api.base_url". It serves the endpoints the
// app calls, in the request and response shapes the app sends and parses, and computes every
// reply from the request, the content in stubs/backend/data.json and the state it keeps in memory.
package lusogahub.backend

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID
import java.util.concurrent.Executors

/** One account. Credits are shared by ads, purchases, subscriptions and translation requests. */
class User(
    val id: Int,
    var name: String,
    val email: String,
    val password: String,
    val phone: String,
    val location: String,
    val tribe: String,
    var credits: Int = 0,
    /** The plan bought with credits and the day it ends (CreditsApi); none while null. */
    var subscriptionPlanId: String? = null,
    var subscriptionExpiresAt: java.time.LocalDate? = null
) {
    fun hasActiveSubscription(): Boolean =
        subscriptionExpiresAt?.let { !it.isBefore(java.time.LocalDate.now()) } ?: false
}

/** A request as the handlers see it: its JSON body (or form fields) and query, and the signed-in user. */
class Call(val method: String, val path: String, val body: JsonObject, val query: Map<String, String>, val token: String?, val user: User?) {
    /** The named value from the body, else the query string. */
    fun str(name: String): String? =
        body.get(name)?.takeUnless { it.isJsonNull }?.let { if (it.isJsonPrimitive) it.asString else it.toString() }
            ?: query[name]

    fun int(name: String, default: Int): Int = str(name)?.toIntOrNull() ?: default

    val action: String? get() = str("action")

    /** The signed-in user; routes that need no token never call this. */
    val me: User get() = user!!
}

class Reply(val status: Int, val json: Any?)

fun ok(vararg fields: Pair<String, Any?>) = Reply(200, linkedMapOf("success" to true, *fields))

fun fail(status: Int, message: String, vararg fields: Pair<String, Any?>) =
    Reply(status, linkedMapOf("success" to false, "message" to message, "error" to message, *fields))

/** A part of the API: it registers its routes and clears its own state on reset. */
interface Area {
    fun install(backend: Backend)
    fun reset() {}
}

object Backend {
    const val BASE_URL_PROPERTY = "lusogahub.api.base_url"

    val gson: Gson = GsonBuilder().serializeNulls().create()

    /** Every area of the API; each keeps its own per-user state. */
    private val areas: List<Area> = listOf(
        AccountsApi, LessonsApi, PhrasesApi, GrammarApi, DialoguesApi, CultureApi, TranslationApi, CreditsApi
    )

    private class Route(val auth: Boolean, val handler: (Call) -> Reply)

    private val routes = mutableMapOf<String, Route>()
    private var server: HttpServer? = null

    /** The content of stubs/backend/data.json, read again on every reset. */
    lateinit var data: JsonObject
        private set
    val users = mutableListOf<User>()
    val tokens = mutableMapOf<String, User>()

    /** Starts the server once per class loader and points the app at it; returns the base URL. */
    @Synchronized
    fun start(): String {
        if (server == null) {
            areas.forEach { it.install(this) }
            reset()
            server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
                executor = Executors.newFixedThreadPool(4) { r -> Thread(r, "backend").apply { isDaemon = true } }
                createContext("/") { exchange -> serve(exchange) }
                start()
            }
        }
        val url = "http://127.0.0.1:${server!!.address.port}/"
        System.setProperty(BASE_URL_PROPERTY, url)
        return url
    }

    /** Forgets every account, token and per-user state, and reloads the content. */
    @Synchronized
    fun reset() {
        data = JsonParser.parseString(dataFile().readText()).asJsonObject
        users.clear()
        tokens.clear()
        areas.forEach { it.reset() }
    }

    private fun dataFile(): File =
        listOf(File("stubs/backend/data.json"), File("../stubs/backend/data.json")).firstOrNull { it.isFile }
            ?: error("stubs/backend/data.json not found from ${File(".").absolutePath}")

    fun route(path: String, auth: Boolean = true, handler: (Call) -> Reply) {
        routes[path.trim('/')] = Route(auth, handler)
    }

    /** A section of data.json. */
    fun section(name: String): JsonElement = data.get(name) ?: error("data.json has no \"$name\"")

    fun issueToken(user: User): String = UUID.randomUUID().toString().also { tokens[it] = user }

    private fun serve(exchange: HttpExchange) {
        val reply = try {
            handle(exchange)
        } catch (e: Exception) {
            e.printStackTrace()
            fail(500, "Server error: ${e.message}")
        }
        val bytes = gson.toJson(reply.json).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(reply.status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    @Synchronized
    private fun handle(exchange: HttpExchange): Reply {
        val path = exchange.requestURI.path.trim('/')
        val route = routes[path] ?: return fail(404, "Not found: /$path")
        val query = parseForm(exchange.requestURI.rawQuery)
        val text = exchange.requestBody.readBytes().decodeToString()
        val body = when {
            text.isBlank() -> JsonObject()
            text.trimStart().startsWith("{") -> JsonParser.parseString(text).asJsonObject
            else -> JsonObject().apply { parseForm(text).forEach { (k, v) -> addProperty(k, v) } }
        }
        val token = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")?.trim()
            ?.takeIf { it.isNotEmpty() }
        val user = token?.let { tokens[it] }
        if (route.auth && user == null) {
            return if (token == null) fail(401, "Authentication required. Please log in.")
            else fail(401, "Session expired. Please log in again.")
        }
        return route.handler(Call(exchange.requestMethod, path, body, query, token, user))
    }

    private fun parseForm(text: String?): Map<String, String> =
        text.orEmpty().split('&').filter { '=' in it }.associate {
            val (k, v) = it.split('=', limit = 2)
            URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
        }
}
