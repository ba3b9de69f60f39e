/*
 * Acts as the ResultListener for global config setup: every callback first clears the engine's
 * initializationJob, and onResult and onError pass their error straight to the
 * InitializationResultListener. onStarted reads the stored config and notification URLs, reports a
 * fatal error if either is missing, and otherwise requests the remote config for the project ID
 * parsed from the API key. When that response arrives without error, it saves the config,
 * schedules a weekly refresh worker, reports success, logs, sends an SDK_INIT trigger event and
 * purges old notification events in the background.
 */
package app.location

import app.location.InitializationResultListener
import app.error.BluedotError
import app.error.InvalidRuleError
import app.error.createDefaultConstraints
import au.com.melmeren.model.RemoteConfig
import au.com.melmeren.point.background.GlobalConfigRefreshWorker
import au.com.melmeren.point.data.RainbowNotificationsDb
import au.com.melmeren.point.net.engine.BluedotPreferences
import au.com.melmeren.point.net.engine.PointEngine
import au.com.melmeren.point.net.engine.event.TriggerEvent
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import v1.RemoteConfigApi
import java.net.URL
import java.util.UUID
import java.util.concurrent.TimeUnit

internal class GlobalConfigLoader(
    private val engine: PointEngine,
    private val callback: InitializationResultListener,
    private val config: BluedotPreferences,
) : ResultListener {

    override fun onStarted() {
        engine.initializationJob = null

        val bPrefs = config
        // A missing BDConfigUrl gives null; a malformed stored value makes the URL constructor
        // throw MalformedURLException.
        val configUrl = bPrefs.prefs.getString("BDConfigUrl", null)?.let { URL(it) }

        val notificationUrl = bPrefs.notificationUrl
        val apiKey = bPrefs.apiKey

        val bluedotCallback = callback

        if (configUrl == null) {
            bluedotCallback.dispatchError(BluedotError("Config URL is empty", true))
            return
        } else if (notificationUrl == null) {
            bluedotCallback.dispatchError(BluedotError("Notification URL is empty", true))
            return
        }
        // UUID.fromString throws IllegalArgumentException when the stored apiKey is not in UUID
        // form.
        val projectId = UUID.fromString(apiKey)
        val gcResp = RemoteConfigApi.create(configUrl)
        val newGcResp = gcResp.getRemoteConfig(projectId)

        // sets global config
        val globalConfigCallback = ResponseCallback { remoteConfig, error ->
            if (error != null) {
                bluedotCallback.dispatchError(error)
                return@ResponseCallback
            }
            // A null config with no error counts as success and is stored as a default
            // RemoteConfig.
            val remoteConfigResponse = remoteConfig ?: RemoteConfig()
            RemoteConfigStore.saveConfig(remoteConfigResponse, engine.context!!)

            val config = remoteConfigResponse

            // Both the period and the initial delay are 7 days, so the first refresh comes a week
            // after this fetch rather than right away.
            val globalConfigRequest =
                PeriodicWorkRequest.Builder(
                    GlobalConfigRefreshWorker::class.java,
                    7L,
                    TimeUnit.DAYS
                )
                    .setInitialDelay(
                        7L,
                        TimeUnit.DAYS
                    )
                    .setConstraints(createDefaultConstraints())
                    .build()

            val workManager = WorkManager.getInstance(engine.context!!)
            // KEEP leaves an already enqueued GLOBAL_CONFIG_WORK untouched, so initializing again
            // does not restart its 7 day schedule.
            workManager.enqueueUniquePeriodicWork(
                "GLOBAL_CONFIG_WORK",
                ExistingPeriodicWorkPolicy.KEEP,
                globalConfigRequest
            )

            // Passing a null error is how success reaches the listener.
            bluedotCallback.dispatchError(null)

            SdkLogger.writeLog(
                engine.context!!,
                "Initialised with $config",
                true
            )

            val repo = RainbowNotificationsDb.getInstance(engine.context!!).dao()
            engine.sendTriggerEvent(TriggerEvent.TriggerType.SDK_INIT, null)
            // The purge runs in GlobalScope on the IO dispatcher, so it is not cancelled with any
            // caller's scope.
            GlobalScope.launch(Dispatchers.IO, CoroutineStart.DEFAULT) {
                ConfigSyncCoroutine(repo).sync()
            }
        }

        newGcResp.enqueue(globalConfigCallback)
    }

    override fun onResult(error: InvalidRuleError) {
        engine.initializationJob = null
        callback.dispatchError(error)
    }

    override fun onError(error: BluedotError) {
        engine.initializationJob = null
        callback.dispatchError(error)
    }
}
