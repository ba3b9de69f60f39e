/*
 * Runs one global config fetch by handing its project ID, service, preferences and loader to
 * SdkSupport.fetchGlobalConfig with a fresh FetchContext.
 */
package app.location

import app.config.FetchContext
import au.com.melmeren.point.net.engine.BluedotPreferences
import v1.ConfigService

internal class ConfigFetchCoroutine(
    private val projectId: String,
    private val service: ConfigService,
    private val config: BluedotPreferences,
    private val callback: GlobalConfigLoader,
) {

    suspend fun run() {
        val context = FetchContext()
        SdkSupport.fetchGlobalConfig(projectId, service, config, callback, context)
    }
}
