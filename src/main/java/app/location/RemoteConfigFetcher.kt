package app.location

import app.api.ApiClient
import app.error.SensorError
import au.com.melmeren.model.RemoteConfig
import java.net.URL
import java.util.UUID

abstract class RemoteConfigFetcher {
    companion object {
        /**
         * Every Exception, including network failures, is turned into an Error result, so callers
         * only ever receive a result.
         */
        suspend fun fetchRemoteConfig(url: URL, uuid: UUID): RemoteConfigResult {
            val service = ApiClient.create(url)
            return try {
                val response = service.getRemoteConfig(uuid)
                when {
                    !response.isSuccessful -> {
                        val msg = response.message()
                        RemoteConfigResult.Error(SensorError(msg))
                    }

                    // A successful response without a body counts as an error.
                    response.body() == null -> {
                        RemoteConfigResult.Error(SensorError("Empty response"))
                    }
                    else -> RemoteConfigResult.Success(response.body() as RemoteConfig)
                }
            } catch (e: Exception) {
                RemoteConfigResult.Error(SensorError(e.message.toString()))
            }
        }
    }
}
