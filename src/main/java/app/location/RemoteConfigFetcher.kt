/*
 * Fetches the remote config for a UUID from the given base URL and turns each outcome of the
 * request into a RemoteConfigResult.
 */
package app.location

import app.error.SensorError
import au.com.melmeren.model.RemoteConfig
import java.net.URL
import java.util.UUID
import retrofit2.awaitResponse
import v1.RemoteConfigApi

abstract class RemoteConfigFetcher {
    companion object {
        @JvmStatic
        suspend fun fetchRemoteConfig(url: URL, uuid: UUID): RemoteConfigResult {
            val service = RemoteConfigApi.create(url)
            return try {
                val response = service.getRemoteConfig(uuid).awaitResponse()
                // A non-2xx response carries the HTTP message, and a 2xx response with no body
                // becomes "Empty response"; only a present body yields success.
                when {
                    !response.isSuccessful -> {
                        val msg = response.message()
                        RemoteConfigResult.RemoteConfigError(SensorError(msg))
                    }

                    response.body() == null -> {
                        RemoteConfigResult.RemoteConfigError(SensorError("Empty response"))
                    }
                    else -> RemoteConfigResult.RemoteConfigSuccess(response.body() as RemoteConfig)
                }
            } catch (e: Exception) {
                // Network and parsing failures land here; a null exception message becomes the
                // text "null".
                RemoteConfigResult.RemoteConfigError(SensorError(e.message.toString()))
            }
        }
    }
}
