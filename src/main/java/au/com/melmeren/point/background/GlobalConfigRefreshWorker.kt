/*
 * A WorkManager coroutine worker that refreshes global configuration when it runs. It logs the
 * start, reads stored settings from BluedotPreferences and builds a global config service for the
 * saved URL. It then passes the API key, service, preferences, PlatformSupport and logger to
 * SdkSupport.refreshGlobalConfig on the IO dispatcher.
 */
package au.com.melmeren.point.background

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import au.com.melmeren.point.net.engine.BluedotPreferences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.location.ContextLogger
import app.location.SdkSupport
import platform.PlatformSupport
import v1.ServiceFactory

internal class GlobalConfigRefreshWorker(
    context: Context, params: WorkerParameters
) : CoroutineWorker(context, params) {
    override suspend fun doWork(): Result {
        val mConfigProvider = ContextLogger(applicationContext)
        mConfigProvider.onEvent("Refreshing GlobalConfig endpoints", true, true)

        val pref = BluedotPreferences.getInstance(applicationContext)
        // ServiceFactory.DEFAULT_GLOBAL_CONFIG_URL is used when no global config URL has been
        // stored.
        val globalConfigService = ServiceFactory.createGlobalConfigService(pref.globalConfigURL ?: ServiceFactory.DEFAULT_GLOBAL_CONFIG_URL)
        val sdkSupport = PlatformSupport(applicationContext)

        // doWork suspends here until the refresh finishes on the IO dispatcher.
        withContext(Dispatchers.IO) {
            SdkSupport.refreshGlobalConfig(
                pref.apiKey, globalConfigService, pref, sdkSupport, mConfigProvider
            )
        }

        // Success is returned whatever the refresh call produced.
        return Result.success()
    }
}
