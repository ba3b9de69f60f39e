package app.install

import app.notification.db.MoshiProvider
import au.com.melmeren.point.net.engine.event.LifecycleNotification
import au.com.melmeren.point.net.engine.event.TempoEventNotification
import au.com.melmeren.point.net.engine.event.TempoTrackingUpdate
import au.com.melmeren.point.net.engine.event.TriggerEventNotification
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import network.HttpClientProvider
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Client of the notification service whose base URL the global config hands out. Each post sends
 * one notification as JSON (written with the shared Moshi instance) and returns the HTTP status,
 * plus the tracking update a successful tempo update answers with.
 */
class InstallRefParser(private val baseUrl: HttpUrl) {

    /**
     * The status of one post. Only 2xx counts as success.
     */
    class HttpStatus(val statusCode: Int) {
        fun isSuccessful(): Boolean = statusCode in 200..299
    }

    class PostResponse(val httpResponse: HttpStatus, val trackingUpdate: TempoTrackingUpdate?)

    suspend fun postcreateInstallRef(notification: LifecycleNotification): PostResponse =
        post("lifecycle", MoshiProvider.moshi.adapter(LifecycleNotification::class.java).toJson(notification), false)

    suspend fun postTriggerEventtoLocationApi(notification: TriggerEventNotification): PostResponse =
        post("notifications", MoshiProvider.moshi.adapter(TriggerEventNotification::class.java).toJson(notification), false)

    internal suspend fun postTempoUpdateEventtoLocationApi(notification: TempoEventNotification): PostResponse =
        post("tempo/updates", MoshiProvider.moshi.adapter(TempoEventNotification::class.java).toJson(notification), true)

    internal suspend fun postTempoEventtoLocationApi(notification: TempoEventNotification): PostResponse =
        post("tempo", MoshiProvider.moshi.adapter(TempoEventNotification::class.java).toJson(notification), false)

    /**
     * Runs on the IO dispatcher. A network failure throws; a server error comes back as its
     * status. The body is parsed as a tracking update only when asked for and the post succeeded.
     */
    private suspend fun post(path: String, json: String, readTrackingUpdate: Boolean): PostResponse =
        withContext(Dispatchers.IO) {
            val request = Request.Builder()
                .url(baseUrl.newBuilder().addPathSegments(path).build())
                .post(json.toRequestBody(JSON))
                .build()
            HttpClientProvider.httpClient.newCall(request).execute().use { response ->
                val status = HttpStatus(response.code)
                val body = response.body?.string()
                val trackingUpdate = if (readTrackingUpdate && status.isSuccessful() && !body.isNullOrBlank()) {
                    MoshiProvider.moshi.adapter(TempoTrackingUpdate::class.java).fromJson(body)
                } else null
                PostResponse(status, trackingUpdate)
            }
        }

    companion object {
        private val JSON = "application/json; charset=UTF-8".toMediaType()

        /**
         * A client for the notification service at url. Throws IllegalArgumentException when url
         * is not an http or https URL.
         */
        @JvmStatic
        fun create(url: String): InstallRefParser = InstallRefParser(url.toHttpUrl())
    }
}
