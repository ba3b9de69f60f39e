/*
 * Adapts a Retrofit callback for RemoteConfig into a ConfigLoadCallback, passing on either the
 * config or a SensorError.
 */
package app.location

import app.error.SensorError
import au.com.melmeren.model.RemoteConfig
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Receives a loaded remote config, or the error that stopped loading it; both may be null.
 */
typealias ConfigLoadCallback = (remoteConfig: RemoteConfig?, error: SensorError?) -> Unit

class ResponseCallback(
    val handler: ConfigLoadCallback
) : Callback<RemoteConfig> {
    override fun onResponse(call: Call<RemoteConfig>, response: Response<RemoteConfig>) {
        if (response.isSuccessful) {
            // A successful response with no body calls the handler with two nulls.
            handler(response.body(), null)
        } else {
            val msg = response.message()
            handler(null, SensorError(msg))
        }
    }

    override fun onFailure(call: Call<RemoteConfig>, t: Throwable) {
        val error = SensorError(t.message.toString())
        handler(null, error)
    }
}
