// Stands in for the app's backend, which can't be had: a small server on loopback for tests.
// This file: the server, its request handling (signature and token checks) and the API tests
// use to drive it.
package backendstub

import com.sun.net.httpserver.HttpExchange
import java.math.BigDecimal
import java.net.URLDecoder
import java.security.SecureRandom
import java.util.Base64
import java.util.UUID
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

/**
 * An in-memory replacement for the app's backend, serving on a free loopback port the requests
 * the app sends (see the project README, "Stand-ins"). It checks the X-Signature of every API request
 * against the client secret of the request's X-Client-Id, issues and checks access and refresh
 * tokens, and keeps users, codes, profiles, tasks, scores, wallets, purchases, prize draws, polls
 * and surveys in memory.
 *
 * A test starts it, points the app at it with [appConfiguration], and reads or seeds state with
 * the methods below. Users are named by e-mail address or phone number.
 */
class BackendStub @JvmOverloads constructor(
    clientSecret: String = "",
    clientId: String = "jagger-android",
) {
    internal val lock = Any()
    internal val random = SecureRandom()
    internal val clients = LinkedHashMap<String, ByteArray>().apply { put(clientId, clientSecret.toByteArray()) }
    internal val users = mutableListOf<StubUser>()
    internal val registrations = LinkedHashMap<String, Registration>()
    internal val sessions = mutableListOf<Session>()
    internal val sentCodes = LinkedHashMap<String, String>()
    internal val sentLinks = LinkedHashMap<String, String>()
    internal val shopItems = mutableListOf<StubShopItem>()
    internal val prizeDraws = mutableListOf<StubPrizeDraw>()
    internal val pollVotes = LinkedHashMap<String, LinkedHashMap<UUID, String>>()
    internal val configuration = LinkedHashMap<String, JsonElement>()
    internal val strings = LinkedHashMap<String, Map<String, String>>()
    private val routes: List<Route> =
        authRoutes() + userRoutes() + taskRoutes() + surveyRoutes() + shopRoutes() + prizeDrawRoutes() + systemRoutes()

    private val server = LoopbackServer("backend-stub", 4, ::handle)

    /** Lifetime of issued access tokens. */
    @Volatile var accessTokenLifetimeMillis: Long = 60 * 60 * 1000L

    /** Lifetime of issued refresh tokens; an authentication ping renews it. */
    @Volatile var refreshTokenLifetimeMillis: Long = 30L * 24 * 60 * 60 * 1000

    /** How long a verification code sent by e-mail or text message can be used. */
    @Volatile var codeLifetimeMillis: Long = 10 * 60 * 1000L

    init {
        seedDefaults()
    }

    /** Starts serving on a free loopback port and returns it. */
    fun start(): Int = server.start()

    /** Stops serving; the state is kept. */
    fun stop() = server.stop()

    val port: Int get() = server.port

    val baseUrl: String get() = "http://127.0.0.1:$port"

    /**
     * The app's configuration entries that point it at this server, and the request signing
     * secret (see app/jagger/JaggerConfiguration.kt). They go into the app's "Jagger" shared preferences.
     */
    fun appConfiguration(): Map<String, String> = mapOf(
        "com.taldatix.measurementkit.service.scheme" to "http",
        "com.taldatix.measurementkit.service.host" to "127.0.0.1",
        "com.taldatix.measurementkit.service.port" to port.toString(),
        "jagger.clientSecret" to clients.values.first().decodeToString(),
    )

    /** Accepts requests of another client id, signed with [secret]. */
    fun addClient(clientId: String, secret: String) = synchronized(lock) { clients[clientId] = secret.toByteArray() }

    /** The last verification code sent to an e-mail address or phone number, if any. */
    fun lastVerificationCode(address: String): String? = synchronized(lock) { sentCodes[normalizeAddress(address)] }

    /** The last sign-in link sent to an e-mail address: its completion URL with the code in place of "$1" (or code and address appended). */
    fun lastVerificationLink(address: String): String? = synchronized(lock) { sentLinks[normalizeAddress(address)] }

    /** Replaces a user's tasks (the user is created when unknown). */
    fun seedTasks(address: String, tasks: List<StubTask>) = synchronized(lock) {
        val user = userFor(address)
        user.tasks.clear()
        user.tasks.addAll(tasks.map { it.copy() })
    }

    /** Sets a user's coin balance, booking the difference as a transaction. */
    fun seedBalance(address: String, coins: Long) = synchronized(lock) {
        val user = userFor(address)
        credit(user, CurrencyDef.Coin, BigDecimal.valueOf(coins) - user.balance()) { id, time ->
            Wire.poly("MaintenanceEvent", obj("identifier" to id, "timeMsSince1970" to time, "comment" to "Balance set to $coins"))
        }
    }

    /** Sets one of a user's scores (a ScoreKey name such as "TotalExperiencePoints"). */
    fun seedScore(address: String, scoreKey: String, amount: Long) = synchronized(lock) {
        setScore(userFor(address), scoreKey, BigDecimal.valueOf(amount))
    }

    /** Replaces the shop's items. */
    fun seedShopItems(items: List<StubShopItem>) = synchronized(lock) {
        shopItems.clear()
        shopItems.addAll(items)
    }

    /** Replaces the prize draws. */
    fun seedPrizeDraws(draws: List<StubPrizeDraw>) = synchronized(lock) {
        prizeDraws.clear()
        prizeDraws.addAll(draws.map { it.copy() })
    }

    /** Gives a user a confirmed phone number, as a number change in the settings does. */
    fun seedPhone(address: String, phone: String) = synchronized(lock) { userFor(address).phone = normalizePhone(phone) }

    /** Gives a user a ticket of the pool [level] of a prize draw, as a gashapon spin draws one. */
    fun seedTicket(address: String, drawId: String, level: String) = synchronized(lock) {
        val pool = prizeDraws.first { it.id == drawId }.pools.first { it.level == level }
        userFor(address).tickets.getOrPut(drawId) { mutableListOf() }.add(pool)
    }

    /** Sets a field of the configuration the app fetches (a Configuration property name). */
    fun setConfiguration(name: String, value: Any?) = synchronized(lock) { configuration[name] = toJson(value) }

    /** Draws the winners of a prize draw now: one per prize among the holders of its tickets. */
    fun runPrizeDraw(drawId: String) = synchronized(lock) {
        executePrizeDraw(prizeDraws.first { it.id == drawId })
    }

    fun balance(address: String): BigDecimal = synchronized(lock) { userFor(address).balance() }

    fun score(address: String, scoreKey: String): BigDecimal = synchronized(lock) { userFor(address).score(scoreKey) }

    fun purchases(address: String): List<StubPurchase> = synchronized(lock) { userFor(address).purchases.toList() }

    fun deviceToken(address: String): String? = synchronized(lock) { userFor(address).deviceToken }

    /** Whether the user switched measuring on (true) or paused it (false); null before either. */
    fun measurementEnabled(address: String): Boolean? = synchronized(lock) { userFor(address).measurementEnabled }

    /** The measurement features (MeasurementStateFeatureFlag names) the user has switched on. */
    fun measurementFeatures(address: String): Set<String> = synchronized(lock) { userFor(address).featureFlags.toSet() }

    fun uploads(address: String): List<StubUpload> = synchronized(lock) { userFor(address).uploads.toList() }

    /** The geo events (GeoEvent) the app posted for the user, oldest first. */
    fun geoEvents(address: String): List<JsonObject> = synchronized(lock) { userFor(address).geoEvents.toList() }

    fun isTaskCompleted(address: String, taskId: String): Boolean = synchronized(lock) {
        val user = userFor(address)
        settle(user)
        user.tasks.first { it.id == taskId }.completed
    }

    /** Makes the user's access tokens expired, so the app has to refresh them. */
    fun expireAccessTokens(address: String) = synchronized(lock) {
        val user = userFor(address)
        sessions.filter { it.user === user }.forEach { it.accessExpires = 0L }
    }

    // ---- internals shared by the route files ----

    internal fun now() = System.currentTimeMillis()

    internal fun token(): String = ByteArray(32).also { random.nextBytes(it) }
        .let { Base64.getUrlEncoder().withoutPadding().encodeToString(it) }

    internal fun code(): String = (random.nextInt(900_000) + 100_000).toString()

    internal fun normalizeAddress(address: String): String = address.trim().let {
        if (it.contains('@')) it.lowercase() else normalizePhone(it)
    }

    internal fun normalizePhone(phone: String): String =
        (if (phone.trim().startsWith("+")) "+" else "") + phone.filter { it.isDigit() }

    internal fun findUser(address: String): StubUser? {
        val key = normalizeAddress(address).takeIf { it.isNotEmpty() && it != "+" }
        return users.firstOrNull {
            !it.deleted && (it.identity == address || key != null && (it.email == key || it.phone == key || it.identity == key))
        }
    }

    /** The user with this e-mail address or phone number; created (verified) when unknown. */
    internal fun userFor(address: String): StubUser = findUser(address) ?: createUser(normalizeAddress(address)).also {
        if (it.identity.contains('@')) it.email = it.identity else it.phone = it.identity
    }

    internal fun createUser(identity: String): StubUser {
        val user = StubUser(UUID.randomUUID(), identity)
        user.qualifications.putAll(defaultQualifications())
        user.tasks.addAll(defaultTasks())
        listOf("TotalExperiencePoints", "TaskExperiencePoints", "SurveyExperiencePoints", "TreeScore").forEach { user.scores[it] = BigDecimal.ZERO }
        users.add(user)
        return user
    }

    /** Books [amount] to the user's wallet; [event] builds, from the transaction's id and time, the event that booked it. */
    internal fun credit(user: StubUser, currency: CurrencyDef, amount: BigDecimal, event: (String, Long) -> JsonElement) {
        if (amount.signum() == 0) return
        user.balances[currency] = user.balance(currency) + amount
        val id = "tx-${user.transactions.size + 1}-${token().take(6)}"
        val time = now()
        user.transactions.add(Transaction(id, currency, amount, time, event("$id-event", time)))
    }

    internal fun setScore(user: StubUser, key: String, amount: BigDecimal) {
        user.scores[key] = amount
        user.scoreHistory.add(Triple(now(), key, amount))
    }

    internal fun addScore(user: StubUser, key: String, amount: BigDecimal) {
        if (amount.signum() != 0) setScore(user, key, user.score(key) + amount)
    }

    private fun handle(exchange: HttpExchange) {
        val call = try {
            Call(exchange)
        } catch (e: Exception) {
            respond(exchange, Reply.error(400, "ValidationFailed", "Unreadable request: $e"))
            return
        }
        val reply = try {
            if (call.path.startsWith("/web/")) webPage(call) else apiCall(call)
        } catch (e: ApiError) {
            e.reply
        } catch (e: Exception) {
            Reply.error(500, "InternalServerError", e.toString())
        }
        respond(exchange, reply)
    }

    private fun apiCall(call: Call): Reply {
        val secret = synchronized(lock) { clients[call.header("X-Client-Id")] }
            ?: return Reply.error(401, "Unauthorized", "Unknown client")
        val signature = call.header(RequestSignature.HEADER) ?: return Reply.error(401, "TamperedRequest", "Missing signature")
        val multipart = call.header("Content-Type")?.startsWith("multipart/", ignoreCase = true) == true
        if (!RequestSignature.verify(secret, call.method, call.rawPath, call.rawQuery, call.headers, call.body, !multipart, signature)) {
            return Reply.error(401, "TamperedRequest", "Bad signature")
        }
        val candidates = routes.mapNotNull { route -> route.match(call.path)?.let { route to it } }
        if (candidates.isEmpty()) return Reply.error(404, "NotFound", "No such resource: ${call.path}")
        val (route, params) = candidates.firstOrNull { it.first.method == call.method }
            ?: return Reply.error(405, "NotImplemented", "Method ${call.method} not allowed on ${call.path}")
        call.params = params
        return synchronized(lock) {
            if (route.auth != Auth.None && (route.auth == Auth.Required || call.header("Authorization") != null)) {
                val session = authenticate(call)
                call.session = session
                call.user = session.user
            }
            call.user?.let { settle(it) }
            val reply = route.handler(call)
            call.user?.let { settle(it) }
            reply
        }
    }

    private fun authenticate(call: Call): Session {
        val header = call.header("Authorization") ?: throw ApiError(401, "Unauthorized", "Missing access token")
        val token = header.removePrefix("Bearer ").trim()
        val session = sessions.firstOrNull { it.accessToken == token && !it.user.deleted }
            ?: throw ApiError(401, "Unauthorized", "Unknown access token")
        if (session.accessExpires < now()) throw ApiError(401, "TokenExpired", "Access token expired")
        return session
    }

    private fun respond(exchange: HttpExchange, reply: Reply) {
        reply.headers.forEach { (name, value) -> exchange.responseHeaders.add(name, value) }
        val body = reply.body
        if (body == null || body.isEmpty()) {
            exchange.sendResponseHeaders(reply.status, -1)
        } else {
            exchange.responseHeaders.add("Content-Type", reply.contentType)
            exchange.sendResponseHeaders(reply.status, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
    }
}

internal enum class Auth { None, Optional, Required }

/** A route: method and path below "/api", "{}" matching one segment. */
internal class Route(val method: String, pattern: String, val auth: Auth, val handler: (Call) -> Reply) {
    private val segments = pattern.trim('/').split('/')

    fun match(path: String): List<String>? {
        val parts = path.removePrefix("/api").trim('/').split('/')
        if (parts.size != segments.size) return null
        val params = mutableListOf<String>()
        for ((pattern, part) in segments.zip(parts)) {
            if (pattern == "{}") params.add(URLDecoder.decode(part, "UTF-8")) else if (pattern != part) return null
        }
        return params
    }
}

internal fun get(pattern: String, auth: Auth = Auth.Required, handler: (Call) -> Reply) = Route("GET", pattern, auth, handler)
internal fun post(pattern: String, auth: Auth = Auth.Required, handler: (Call) -> Reply) = Route("POST", pattern, auth, handler)
internal fun put(pattern: String, auth: Auth = Auth.Required, handler: (Call) -> Reply) = Route("PUT", pattern, auth, handler)
internal fun patch(pattern: String, auth: Auth = Auth.Required, handler: (Call) -> Reply) = Route("PATCH", pattern, auth, handler)

/** One request, read whole. */
internal class Call(val exchange: HttpExchange) {
    val method: String = exchange.requestMethod.uppercase()
    val rawPath: String = exchange.requestURI.rawPath
    val rawQuery: String? = exchange.requestURI.rawQuery
    val path: String = exchange.requestURI.path
    val headers: Map<String, List<String>> = exchange.requestHeaders.toMap()
    val body: ByteArray = exchange.requestBody.use { it.readBytes() }
    val query: Map<String, List<String>> = parseForm(rawQuery ?: "")
    var params: List<String> = emptyList()
    var session: Session? = null
    var user: StubUser? = null

    fun header(name: String): String? = headers.entries.firstOrNull { it.key.equals(name, true) }?.value?.firstOrNull()

    /** The body as JSON (an empty body reads as an empty object). */
    fun json(): JsonElement = if (body.isEmpty()) JsonObject(emptyMap()) else try {
        Wire.json.parseToJsonElement(body.decodeToString())
    } catch (e: Exception) {
        throw ApiError(400, "ValidationFailed", "Body is not JSON: ${e.message}")
    }

    fun jsonObject(): JsonObject = json().polyObject()

    fun requireUser(): StubUser = user ?: throw ApiError(401, "Unauthorized", "Not signed in")

    /** The url-encoded form body. */
    fun form(): Map<String, List<String>> = parseForm(body.decodeToString())

    companion object {
        fun parseForm(text: String): Map<String, List<String>> = text.split('&').filter { it.isNotEmpty() }
            .map { it.split('=', limit = 2) }
            .groupBy({ URLDecoder.decode(it[0], "UTF-8") }, { URLDecoder.decode(it.getOrElse(1) { "" }, "UTF-8") })
    }
}

internal class Reply(val status: Int, val body: ByteArray?, val contentType: String = "application/json; charset=utf-8") {
    val headers = mutableListOf<Pair<String, String>>()

    companion object {
        fun ok(json: JsonElement) = Reply(200, json.toString().encodeToByteArray())
        fun empty(status: Int = 200) = Reply(status, null)
        fun error(status: Int, serialName: String, details: String?, fields: JsonObject = JsonObject(emptyMap())) =
            Reply(status, Wire.error(serialName, details, fields).toString().encodeToByteArray())
    }
}

/** Ends a request with an error response: status and the app's error (by serial name). */
internal class ApiError(status: Int, serialName: String, details: String?, fields: JsonObject = JsonObject(emptyMap())) :
    RuntimeException("$status $serialName: $details") {
    val reply = Reply.error(status, serialName, details, fields)
}

internal fun required(value: String?, field: String): String =
    value?.takeIf { it.isNotBlank() } ?: throw ApiError(400, "ValidationFailed", "Missing $field", obj("fieldName" to field))
