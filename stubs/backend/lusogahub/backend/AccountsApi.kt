// Part of the backend replacement (see Backend.kt): accounts and sessions, and the latest app release.
package lusogahub.backend

object AccountsApi : Area {
    override fun install(backend: Backend) {
        // {name, phone, location, tribe, email, password} -> {success, message}; the app logs in after it
        backend.route("api/signup", auth = false) { call ->
            val fields = listOf("name", "phone", "location", "tribe", "email", "password").associateWith { call.str(it)?.trim().orEmpty() }
            val missing = fields.filterValues { it.isEmpty() }.keys
            val email = fields.getValue("email").lowercase()
            when {
                missing.isNotEmpty() -> fail(400, "Missing fields: ${missing.joinToString()}")
                Backend.users.any { it.email == email } -> fail(409, "An account with this email already exists")
                else -> {
                    val user = User(
                        id = Backend.users.size + 1, name = fields.getValue("name"), email = email,
                        password = call.str("password")!!, phone = fields.getValue("phone"),
                        location = fields.getValue("location"), tribe = fields.getValue("tribe")
                    )
                    Backend.users += user
                    ok("message" to "Account created successfully")
                }
            }
        }
        // {email, password} -> {success, message, data: {token, name}}
        backend.route("api/login", auth = false) { call ->
            val email = call.str("email")?.trim()?.lowercase()
            val user = Backend.users.firstOrNull { it.email == email }
            if (user == null || user.password != call.str("password")) fail(401, "Invalid email or password")
            else ok("message" to "Login successful", "data" to mapOf("token" to Backend.issueToken(user), "name" to user.name))
        }
        backend.route("api/profile") { call ->
            ok("data" to mapOf("profile_name" to call.me.name, "email" to call.me.email))
        }
        backend.route("api/logout") { call ->
            Backend.tokens.remove(call.token)
            ok("message" to "Logged out successfully")
        }
        // GET -> {version_code, version_name, download_url}: the release in data.json "app"; the
        // download link is relative to the API base.
        backend.route("api/app-version", auth = false) { _ ->
            val app = Backend.section("app").asJsonObject
            Reply(200, mapOf(
                "version_code" to app.get("version_code").asLong,
                "version_name" to app.get("version_name").asString,
                "download_url" to app.get("download_url").asString
            ))
        }
    }
}
