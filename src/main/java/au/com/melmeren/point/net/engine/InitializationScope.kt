package au.com.melmeren.point.net.engine

import android.content.Context
import app.location.ConfigFetchCoroutine
import app.location.GlobalConfigLoader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import v1.ServiceFactory

/**
 * Runs one SDK initialisation: the project's global config is fetched on the IO dispatcher and
 * handed to the listener, which stores the endpoints and loads the remote config. Cancelling the
 * scope abandons the fetch.
 */
internal class InitializationScope : CoroutineScope {

    override val coroutineContext = SupervisorJob() + Dispatchers.IO

    fun authenticate(projectId: String, listener: GlobalConfigLoader, context: Context): Job = launch {
        val preferences = BluedotPreferences.getInstance(context)
        val service = ServiceFactory.createGlobalConfigService(
            preferences.globalConfigURL ?: ServiceFactory.DEFAULT_GLOBAL_CONFIG_URL
        )
        ConfigFetchCoroutine(projectId, service, preferences, listener).run()
    }
}
