/*
 * Coordinates the engine's geotriggering lifecycle around one application context: initialization,
 * stopping, reset and outgoing event and error delivery. The constructor keeps the application
 * context, registers a local receiver for three service actions, and chains a crash handler;
 * handleServiceAction branches on those same three action strings. isInitialized, which checks for
 * stored remote config, gates stopGeoTriggering and reset. A stop is carried out either by
 * replacing the unique "GEOTRIGGERING_WORK" with a one-off worker or by starting the service with
 * action STOP. reset either clears data directly or first stops geotriggering through
 * ResetTriggerHandler.
 */
package au.com.melmeren.point.net.engine

import android.app.Notification
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ResolveInfo
import android.database.Cursor
import android.os.Build
import android.os.PowerManager
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import au.com.melmeren.point.net.engine.event.TriggerEvent
import app.location.InitializationResultListener
import com.jakewharton.threetenabp.AndroidThreeTen
import app.location.BackgroundScope
import app.location.BlueDotService
import app.location.CallbackAdapter
import app.location.CrashReportingHandler
import app.location.EngineBroadcastReceiver
import app.location.ErrorListener
import app.location.IdleStatusReceiver
import app.location.GlobalConfigLoader
import app.location.CoroutineScopeHolder
import app.location.sendLifecycleNotification
import app.location.LocalDataStore
import app.location.RemoteConfigStore
import app.location.ResetTriggerHandler
import app.location.ScheduledAction
import app.location.SdkLifecycleObserver
import app.location.SdkLogger
import app.location.SessionInfo
import app.location.SessionInfoCallback
import app.error.BluedotError
import app.error.GeoTriggerStatus
import app.error.InstallRefStore
import app.error.notifyMissingItem
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * The constructor is private, so instances come from Provider.getInstance, which keeps one per
 * process.
 */
class PointEngine private constructor(context: Context?) {
    var _context: Context? = null
    var notification: Notification? = null
    internal var receivers: ArrayList<Class<out BroadcastReceiver?>?>? = ArrayList()

    var started = false
    internal var notificationEnabled = true
    var notificationId = 10001
    var foregroundNotificationId = 10001
    internal var serviceReceiver: EngineBroadcastReceiver? = null
    internal var geoTriggeringListener: SessionInfoCallback? = null
    internal var idleReceiverComponent: ComponentName? = null
    private var idleStatusReceiver: IdleStatusReceiver? = null
    /**
     * Scope of the latest initialize call, kept so a repeated call can cancel the earlier
     * authentication before starting a new one.
     */
    private var initializationScope: InitializationScope? = null
    internal var initializationJob: Job? = null

    val context: Context?
        get() = _context

    /**
     * With a null context nothing below runs and _context stays null, so every later `_context!!`
     * access throws NullPointerException.
     */
    init {
        if (context != null) {
            val applicationContext = context.applicationContext
            _context = applicationContext
            idleReceiverComponent = ComponentName(applicationContext!!, BluedotBootReceiver::class.java)
            AndroidThreeTen.init(context)
            if (serviceReceiver == null) {
                // These are the same three action strings that handleServiceAction compares
                // against.
                val filter = IntentFilter()
                filter.addAction("bluedot_point_service_stopped")
                filter.addAction("bluedot_point_service_started_successful")
                filter.addAction("bluedot_point_service_error")
                serviceReceiver = EngineBroadcastReceiver(this)
                LocalBroadcastManager.getInstance(_context!!).registerReceiver(serviceReceiver!!, filter)
            }
            SdkLifecycleObserver(_context!!)
            // The previous default handler is handed to CrashReportingHandler rather than replaced
            // outright, so it stays in the chain.
            val defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler()
            Thread.setDefaultUncaughtExceptionHandler(CrashReportingHandler(context, defaultUncaughtExceptionHandler))
        }
    }

    /**
     * Reads stored remote config on every access; it becomes true once config has been saved, not
     * when initialize returns.
     */
    val isInitialized: Boolean
        get() = RemoteConfigStore.loadConfig(_context!!) != null

    fun initialize(projectId: String, initializationResultListener: InitializationResultListener) {
        // Cancelling the previous scope first means only the most recent initialize call can
        // complete authentication.
        initializationScope?.coroutineContext?.cancel()
        val appContext = _context!!
        val preferences = BluedotPreferences.getInstance(appContext)
        // The project id is saved as apiKey before authentication starts; sendTriggerEvent later
        // reads it back and parses it as a UUID.
        preferences.apiKey = projectId
        val authenticationListener = GlobalConfigLoader(this, initializationResultListener, preferences)
        val scope = InitializationScope()
        initializationScope = scope
        initializationJob = scope.authenticate(projectId, authenticationListener, appContext)
    }

    fun isGeoTriggeringRunning(): Boolean {
        val appContext = _context!!
        // `get()` blocks the calling thread until WorkManager answers the query.
        val workInfos = WorkManager.getInstance(appContext).getWorkInfosForUniqueWork("GEOTRIGGERING_WORK").get()
        val enqueuedWork = workInfos.filter { it.state == WorkInfo.State.ENQUEUED }
        var isRunning = false
        // Any single enqueued entry under the unique name is enough to report running; each
        // entry's repeat interval is logged.
        for (workInfo in enqueuedWork) {
            SdkLogger.writeLog(appContext, "enqueue interval ${workInfo.periodicityInfo?.repeatIntervalMillis}", true)
            isRunning = true
        }
        // When work is scheduled but the in-memory started flag is false, the session is restarted
        // here, so this check has a side effect; the flag is set before startSession.
        if (isRunning && !BlueDotService.started) {
            val bluedotService = BlueDotService.getInstance(appContext.applicationContext)
            BlueDotService.started = true
            bluedotService.startSession()
        }
        return isRunning
    }

    fun stopGeoTriggering(geoTriggeringStatusListener: SessionInfoCallback) {
        // Checks run in order: not initialized gives a fatal BluedotError, and not running gives a
        // non-fatal GeoTriggerStatus; the stop event is sent only when both checks pass.
        if (!isInitialized) {
            geoTriggeringStatusListener.onInfo(BluedotError("Geomark service is not initialized", true))
            return
        }

        val appContext = _context!!
        if (!(BlueDotService.started || Provider.getInstance(appContext).isGeoTriggeringRunning())) {
            geoTriggeringStatusListener.onInfo(GeoTriggerStatus("Geo trigger is not running", false))
            return
        }

        sendTriggerEvent(TriggerEvent.TriggerType.GEO_TRIGGER_STOP, null)
        // The listener is kept on the engine instead of being called here, since the stop finishes
        // asynchronously.
        geoTriggeringListener = geoTriggeringStatusListener
        // On API 26 and above without a foreground notification, REPLACE cancels whatever is
        // pending under "GEOTRIGGERING_WORK" and runs a one-off worker with the stopGeoTriggering
        // flag; otherwise the service receives an intent with action STOP.
        if (Build.VERSION.SDK_INT >= 26 && notification == null) {
            val data = Data.Builder().putBoolean("stopGeoTriggering", true).build()
            val request = OneTimeWorkRequest.Builder(GeoTriggeringWorker::class.java).setInputData(data).build()
            WorkManager.getInstance(appContext).enqueueUniqueWork("GEOTRIGGERING_WORK", ExistingWorkPolicy.REPLACE, request)
        } else {
            // The intent lives in the companion object and is created once, then reused with its
            // action overwritten.
            if (serviceIntent == null) {
                serviceIntent = Intent(appContext.applicationContext, BlueDotPointService::class.java)
            }

            serviceIntent!!.action = "STOP"
            appContext.startService(serviceIntent)
        }
    }

    fun reset(receiver: ErrorListener) {
        if (!isInitialized) {
            receiver.onError(BluedotError("Geomark Service is not initialized", true))
            return
        }

        val appContext = _context
        SdkLogger.writeLog(appContext, "Reset initiated, Preparing for sdkReset", true)
        // Global config work is cancelled first so no scheduled config work is left pending after
        // the reset.
        WorkManager.getInstance(appContext!!).cancelUniqueWork("GLOBAL_CONFIG_WORK")

        // When nothing is running, the SDK_RESET event is sent, data is cleared on the IO
        // dispatcher, and the service is marked ended; otherwise ResetTriggerHandler wraps the
        // receiver and stopGeoTriggering runs first.
        if (!(BlueDotService.started || Provider.getInstance(appContext).isGeoTriggeringRunning())) {
            sendTriggerEvent(TriggerEvent.TriggerType.SDK_RESET, ScheduledAction())
            CoroutineScopeHolder().launch(Dispatchers.IO) { resetEngineData(appContext, receiver) }
            BackgroundScope.onServiceEnded()
            return
        }

        stopGeoTriggering(ResetTriggerHandler(this, receiver))
    }

    /**
     * sendBroadcastSync returns only after in-process local receivers have run; afterwards the
     * intent goes to manifest-declared receivers.
     */
    fun sendToOwnReceivers(intent: Intent) {
        val tContext = _context!!
        LocalBroadcastManager.getInstance(tContext).sendBroadcastSync(intent)

        val packageName = tContext.packageName
        var info: ResolveInfo
        // Also deliver to receivers of this app declared in AndroidManifest.xml
        val resolveInfo = tContext.packageManager.queryBroadcastReceivers(intent, 0)
        for (i in resolveInfo.indices) {
            info = resolveInfo[i]
            // Only receivers in this package get a copy; for example, with one matching receiver
            // here and one in another app, a single broadcast is sent.
            if (packageName == info.activityInfo.packageName) {
                val intentCopy = Intent(intent)
                // Setting an explicit component targets that manifest receiver directly, and
                // copying leaves the caller's intent unchanged.
                intentCopy.component = ComponentName(info.activityInfo.applicationInfo.packageName, info.activityInfo.name)
                tContext.sendBroadcast(intentCopy)
            }
        }
    }

    fun sendTriggerEvent(type: TriggerEvent.TriggerType, installRef: InstallRefStore?) {
        val contextCopy = _context!!
        val projectId = BluedotPreferences.getInstance(contextCopy).apiKey
        val notificationUrl = BluedotPreferences.getInstance(contextCopy).notificationUrl

        // Without a stored notification URL nothing is sent; notifyMissingItem is called and the
        // method returns.
        if (notificationUrl == null) {
            notifyMissingItem(contextCopy, "notificationUrl")
            return
        }

        GlobalScope.launch(Dispatchers.IO) {
            val engineContext = _context!!
            // bluedotId is read inside the coroutine, so its database query runs on the IO
            // dispatcher; UUID.fromString throws IllegalArgumentException unless the stored
            // project id is in UUID form.
            sendLifecycleNotification(engineContext, type, bluedotId, UUID.fromString(projectId), notificationUrl, installRef)
        }
    }

    fun reportServiceError(error: SessionInfo) {
        // Logs the code and flag, then delivers the error under the "serviceError" extra via
        // sendToOwnReceivers.
        val errorStr = "Error: " + error.code + ",isFatal: " + error.isEnabled
        SdkLogger.writeLog(_context, errorStr, true)
        val intent = Intent("io.bluedot.point.SERVICE")
        intent.putExtra("serviceError", error)
        sendToOwnReceivers(intent)
    }

    /**
     * Returns the first stored row's id. If none exists or the read fails, a new random id is
     * stored and returned instead.
     */
    val bluedotId: String
        get() {
            var clientId: String? = null
            val dataStore = LocalDataStore.getInstance(_context)
            // The query and the cursor read both happen under the data store's lock, so other
            // holders of that lock cannot interleave with them.
            synchronized(dataStore.lock) {
                var cursor: Cursor? = null
                try {
                    val db = dataStore.database
                    // If the query throws, cursor stays null and control falls through to
                    // generating a new id.
                    cursor = db?.rawQuery("SELECT * FROM table_bluedotid", null)
                } catch (se: Exception) { }

                try {
                    if (cursor != null) {
                        if (cursor.count > 0) {
                            cursor.moveToFirst()
                            val clientIndex = cursor.getColumnIndex("bluedotid")
                            clientId = cursor.getString(clientIndex)
                        }
                    }
                } catch (se: Exception) {
                    // A failed read falls back to a new id below
                } finally {
                    cursor?.close()
                }
            }

            if (clientId == null) {
                clientId = UUID.randomUUID().toString()
                dataStore.storeBluedotId(clientId)
            }

            return clientId!!
        }

    fun handleServiceAction(intent: Intent) {
        val action = intent.action
        val appContext = _context

        if ("bluedot_point_service_started_successful" == action) {
            // The idle-mode receiver is registered at most once while the reference is non-null,
            // which keeps repeated start broadcasts from registering duplicates.
            if (idleStatusReceiver == null) {
                idleStatusReceiver = IdleStatusReceiver()
                val iFilter = IntentFilter(PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED)
                appContext!!.registerReceiver(idleStatusReceiver, iFilter)
            }
        } else if ("bluedot_point_service_error" == action) {
            val error = intent.getParcelableExtra<SessionInfo>("bluedot_error")

            if (error != null) {
                reportServiceError(error)
            }

            // Every non-null error is reported, but only a BluedotError also triggers a reset,
            // with CallbackAdapter as the listener.
            if (error is BluedotError) {
                SdkLogger.writeLog(appContext, "Resetting SDK due to " + error.reason, true)
                reset(CallbackAdapter(this))
            }
        } else if ("bluedot_point_service_stopped" == action) {
            if (appContext == null) {
                return
            }
            val receiver = idleStatusReceiver
            if (receiver != null) {
                try {
                    // The reference is cleared only after a successful unregister; if that call
                    // throws, the receiver is kept and the failure is logged.
                    appContext.unregisterReceiver(receiver)
                    idleStatusReceiver = null
                } catch (e: Exception) {
                    SdkLogger.writeLog(appContext, "Error unregistering idleStatusReceiver: ${e.message}", true)
                }
            }
        }
    }

    /**
     * Lazy holder with no synchronization; the context passed on the first call creates the
     * engine, and context arguments on later calls are ignored.
     */
    object Provider {
        var instance: PointEngine? = null

        fun getInstance(context: Context?): PointEngine {
            if (instance == null) {
                instance = PointEngine(context)
            }
            return instance!!
        }
    }

    companion object {
        /**
         * Shared service intent that stopGeoTriggering creates on first use and reuses afterwards.
         */
        var serviceIntent: Intent? = null
    }

}
