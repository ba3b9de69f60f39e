/*
 * Carries either a SensorError or a RemoteConfig as the result of obtaining a remote config.
 */
package app.location

import app.error.SensorError
import au.com.melmeren.model.RemoteConfig

sealed class RemoteConfigResult {
    data class RemoteConfigError(
        val configError: SensorError
    ) : RemoteConfigResult()

    data class RemoteConfigSuccess(
        val remoteConfig: RemoteConfig
    ) : RemoteConfigResult()
}
