// Stands in for the location engine's server (the service au/com/melmeren/** talks to), which can't
// be had: a small server on loopback for tests.
package enginestub

import backendstub.LoopbackServer
import backendstub.arr
import backendstub.obj
import backendstub.str
import com.sun.net.httpserver.HttpExchange
import java.util.UUID
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.intOrNull

/**
 * An in-memory replacement for the location engine's server, serving on a free loopback port what
 * the engine asks of it (see the project README, "Stand-ins"):
 *
 * - `GET globalconfig/{projectId}`: the project's endpoints (GlobalConfigResponse), 404 for a
 *   project it doesn't know;
 * - `GET sdkconfig/{projectId}`: the project's remote settings (RemoteConfig: the engine's defaults);
 * - `POST point`: a RulesRequest gets the rules of the project's fences around the device's
 *   position (RulesResponse: a circular page of [pageRadius] metres, at most the number of fences
 *   asked for, nearest first; 403 for an unknown project); a DataLogRequest is recorded;
 * - `POST notify/lifecycle` and `POST notify/notifications`: the engine's lifecycle and trigger
 *   notifications, recorded by project.
 *
 * A test starts it, points the engine at it with [globalConfigUrl] (the engine's
 * "BDGlobalConfigUrl" preference) and gives it fences with [addFence]. Each fence is the only
 * fence of its zone, whose visits are checked in and out.
 */
class EngineStub {
    /** A circular fence of [radius] metres; [zoneId] and [id] are the engine's zone and fence ids. */
    data class StubFence(
        val projectId: String,
        val zoneName: String,
        val name: String,
        val latitude: Double,
        val longitude: Double,
        val radius: Double,
        val zoneId: String = UUID.randomUUID().toString(),
        val id: String = UUID.randomUUID().toString(),
    )

    /** What the engine posted: the route's last segment ("lifecycle", "notifications", "dataLog") and the body. */
    data class Posted(val projectId: String?, val kind: String, val body: JsonObject)

    private val lock = Any()
    private val fences = mutableListOf<StubFence>()
    private val projects = LinkedHashSet<String>()
    private val posted = mutableListOf<Posted>()
    private val served = HashSet<String>()
    private val json = Json { ignoreUnknownKeys = true }

    private val server = LoopbackServer("engine-stub", 2, ::handle)

    /** The radius of the page of rules sent for a position, in metres. */
    private val pageRadius = 10_000.0

    /** Starts serving on a free loopback port and returns it. */
    fun start(): Int = server.start()

    /** Stops serving; the fences and what was posted are kept. */
    fun stop() = server.stop()

    val baseUrl: String get() = "http://127.0.0.1:${server.port}/"

    /** The global config service's address, which the engine reads from its "BDGlobalConfigUrl" preference. */
    val globalConfigUrl: String get() = "${baseUrl}globalconfig/"

    /** Adds a fence, and the project when new; returns the fence. */
    fun addFence(projectId: String, zoneName: String, name: String, latitude: Double, longitude: Double, radius: Double): StubFence =
        synchronized(lock) {
            projects.add(projectId)
            StubFence(projectId, zoneName, name, latitude, longitude, radius).also { fences.add(it) }
        }

    /** Whether the engine has been sent the rules of [fence]. */
    fun served(fence: StubFence): Boolean = synchronized(lock) { fence.id in served }

    /** What the engine posted for [projectId], oldest first. */
    fun posted(projectId: String): List<Posted> = synchronized(lock) { posted.filter { it.projectId == projectId } }

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path.trim('/').split('/')
        val body = exchange.requestBody.use { it.readBytes() }.decodeToString()
        val (status, reply) = try {
            synchronized(lock) { route(exchange.requestMethod.uppercase(), path, body) }
        } catch (e: Exception) {
            400 to obj("error" to e.toString())
        }
        val bytes = reply?.toString()?.encodeToByteArray()
        if (bytes == null) {
            exchange.sendResponseHeaders(status, -1)
        } else {
            exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
            exchange.sendResponseHeaders(status, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
    }

    private fun route(method: String, path: List<String>, body: String): Pair<Int, JsonObject?> = when {
        method == "GET" && path.size == 2 && path[0] == "globalconfig" ->
            if (path[1] in projects) 200 to obj(
                "pointApiUrl" to "${baseUrl}point",
                "notificationUrl" to "${baseUrl}notify/",
                "sdkConfigUrl" to "${baseUrl}sdkconfig/",
            ) else 404 to null
        method == "GET" && path.size == 2 && path[0] == "sdkconfig" ->
            if (path[1] in projects) 200 to obj() else 404 to null
        method == "POST" && path == listOf("point") -> point(json.parseToJsonElement(body) as JsonObject)
        method == "POST" && path.size == 2 && path[0] == "notify" && path[1] in setOf("lifecycle", "notifications") -> {
            val notification = json.parseToJsonElement(body) as JsonObject
            posted.add(Posted(notification["projectId"].str(), path[1], notification))
            200 to null
        }
        else -> 404 to null
    }

    /** The point API: rules around a position, or a data log entry. */
    private fun point(request: JsonObject): Pair<Int, JsonObject?> {
        val projectId = (request["credentials"] as? JsonObject)?.get("apiKey").str()
        if (projectId !in projects) return 403 to null
        if (request["requestType"].str() == "dataLog") {
            posted.add(Posted(projectId, "dataLog", request))
            return 200 to null
        }
        val position = request["currentDevicePosition"] as JsonObject
        val latitude = (position["latitude"] as JsonPrimitive).doubleOrNull!!
        val longitude = (position["longitude"] as JsonPrimitive).doubleOrNull!!
        val limit = (request["maxNumberOfFencesToReturn"] as? JsonPrimitive)?.intOrNull ?: Int.MAX_VALUE
        val page = fences.filter { it.projectId == projectId }
            .map { it to distance(latitude, longitude, it.latitude, it.longitude) - it.radius }
            .filter { it.second <= pageRadius }
            .sortedBy { it.second }
            .take(limit)
            .map { served.add(it.first.id); rule(it.first) }
        return 200 to obj(
            "rulesSet" to obj(
                "rules" to arr(page),
                "validArea" to circle(latitude, longitude, pageRadius),
            ),
            "version" to request["version"],
        )
    }

    /** A fence's rule: entering it checks its zone in, leaving it checks the zone out; the app is told of both. */
    private fun rule(fence: StubFence): JsonObject {
        val fenceJson = obj(
            "name" to fence.name,
            "id" to fence.id,
            "geometry" to circle(fence.latitude, fence.longitude, fence.radius),
        )
        return obj(
            "name" to "${fence.zoneName}: ${fence.name}",
            "actions" to arr(listOf(
                obj(
                    "actionType" to "zoneCheckInOut",
                    "checkOut" to true,
                    "notifyApplication" to true,
                    "zoneId" to fence.zoneId,
                    "zoneName" to fence.zoneName,
                    "zoneDescription" to fence.zoneName,
                ),
                obj("actionType" to "applicationNotification", "customData" to obj()),
            )),
            "filter" to obj("filterType" to "fence", "name" to fence.name, "fence" to fenceJson),
        )
    }

    private fun circle(latitude: Double, longitude: Double, radius: Double) = obj(
        "geometryType" to "circle",
        "center" to obj("latitude" to latitude, "longitude" to longitude),
        "radius" to radius,
    )

    /** Great-circle distance in metres. */
    private fun distance(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Double {
        val dLat = Math.toRadians(lat2 - lat1)
        val dLng = Math.toRadians(lng2 - lng1)
        val a = sin(dLat / 2).pow(2) + cos(Math.toRadians(lat1)) * cos(Math.toRadians(lat2)) * sin(dLng / 2).pow(2)
        return 2 * 6_371_000.0 * asin(sqrt(a))
    }
}
