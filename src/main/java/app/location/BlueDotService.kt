/*
 * Starts a location-tracking engine and manages a logging session around it. Construction points
 * the shared ControlEngine at the application context. It reports missing permission, WiFi
 * scanning that is off or location providers that are off as errors through broadcastError. When
 * the engine is flagged stopped, it restarts tracking and launches the services named in
 * preferences. startSession and stopSession bracket a session: the first logs battery level and
 * registers a battery receiver, and the second undoes that, cancels queued notification work and
 * shuts the engine down. The companion fields started and instance are process-wide state.
 */
package app.location

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.LocationManager
import android.net.wifi.WifiManager
import android.os.BatteryManager
import androidx.core.content.ContextCompat
import androidx.work.BackoffPolicy
import androidx.work.OneTimeWorkRequest
import app.error.LocationServicesStatus
import app.error.createDefaultConstraints
import app.error.getBatteryLevel
import app.error.PermissionDeniedStatus
import app.error.ServiceError
import app.segment.MarketSegment
import androidx.work.WorkManager
import au.com.melmeren.point.background.BackgroundNotificationWorker
import au.com.melmeren.point.background.NotificationRetryWorker
import au.com.melmeren.point.net.engine.BluedotPreferences
import au.com.melmeren.point.net.engine.ControlEngine
import au.com.melmeren.point.net.engine.EngineHandler
import au.com.melmeren.point.net.engine.PointEngine2
import au.com.melmeren.point.net.engine.RuleEngine
import com.google.android.gms.location.LocationServices
import java.util.concurrent.TimeUnit

class BlueDotService(context: Context) {
    companion object {
        @JvmField
        var started = false

        @JvmField
        var instance: BlueDotService? = null

        /**
         * Creates the instance on the first call only; later calls return that same object and
         * ignore the context passed in.
         */
        fun getInstance(context: Context): BlueDotService {
            if (instance == null) {
                instance = BlueDotService(context)
            }
            return instance as BlueDotService
        }
    }

    val context: Context

    val pointService: ControlEngine

    /**
     * Non-null only between startSession and stopSession; the null check in startSession keeps it
     * to one registration at a time.
     */
    var batteryReceiver: BatteryLevelReceiver? = null

    init {
        started = true
        // Storing the application context means the singleton does not keep hold of whatever
        // shorter-lived context the caller passed in.
        val applicationContext = context.applicationContext
        this.context = applicationContext
        pointService = ControlEngine.getInstance(context)
        pointService.context = applicationContext
        val locationManager = applicationContext.getSystemService("location") as LocationManager?
        if (locationManager != null) {
            // A result other than 0 (PERMISSION_GRANTED) means fine location is not granted: the
            // error is broadcast, a stop action is queued on the engine executor, and nothing
            // further is started.
            if (ContextCompat.checkSelfPermission(applicationContext, "android.permission.ACCESS_FINE_LOCATION") != 0) {
                pointService.broadcastError(PermissionDeniedStatus())
                try {
                    EngineHandler.getInstance(pointService.context).executor.execute(StopServiceAction(pointService))
                } catch (e: Exception) {
                }
            } else {
                // Starts as the fallback text, so a missing WifiManager or a thrown exception
                // still yields a warning; it becomes null only when WiFi or always-on scanning is
                // enabled.
                var wifiMessage: String? = "Unable to assess WiFi state."
                try {
                    val wifiManager =
                        pointService.context!!.applicationContext.getSystemService("wifi") as WifiManager?
                    if (wifiManager != null) {
                        wifiMessage = if (!wifiManager.isWifiEnabled && !wifiManager.isScanAlwaysAvailable) {
                            "Both WiFi and ScanAlwaysAvailable are disabled."
                        } else {
                            null
                        }
                    }
                } catch (e: Exception) {
                }
                if (wifiMessage != null) {
                    val message =
                        wifiMessage + " It is recommended to enable WiFi or ScanAlwaysAvailable to improve location accuracy."
                    pointService.broadcastError(LocationServicesStatus(message))
                }
                // Either provider being off produces this warning; like the WiFi warning, it is
                // only reported and startup continues.
                if (!locationManager.isProviderEnabled("network") || !locationManager.isProviderEnabled("gps")) {
                    pointService.broadcastError(
                        LocationServicesStatus("Location services must be enabled to provide full functionality. Please enable both GPS and network location.")
                    )
                }
                pointService.eventsPersistence = RuleEngine.getInstance(applicationContext)
                pointService.trackingController = PointEngine2.getInstance4(applicationContext)
                // The restart steps below run only when the engine is flagged stopped; if it is
                // already running, the constructor just replaces the persistence and tracking
                // references set above.
                if (pointService.isStopped) {
                    pointService.isStopped = false
                    pointService.listeners.add(pointService.trackingController)
                    val locationEngine = pointService
                    val engineContext = locationEngine.context!!
                    val preferences = BluedotPreferences.getInstance(engineContext)
                    val locationClient = LocationServices.getFusedLocationProviderClient(engineContext)
                    locationEngine.locationClient = locationClient
                    try {
                        // The last known location reaches LastLocationListener asynchronously. A
                        // SecurityException is only logged, and any other failure is broadcast and
                        // may queue a stop. Tracking is still started below in every case.
                        locationClient.lastLocation.addOnSuccessListener(LastLocationListener(locationEngine, preferences))
                    } catch (e: SecurityException) {
                        SdkLogger.writeLog(
                            engineContext,
                            "PE Exception occurred while accessing location " + e.message,
                            true
                        )
                    } catch (e: Exception) {
                        val engine = ControlEngine.getInstance(engineContext)
                        val error = ServiceError("Unable to start location engine Error", true)
                        engine.broadcastError(error)
                        if (error.isEnabled) {
                            try {
                                EngineHandler.getInstance(engine.context).executor.execute(StopServiceAction(engine))
                            } catch (stopError: Exception) {
                            }
                        }
                    }
                    // The use case from remote config selects automotive tracking; every other
                    // segment uses the regular mode.
                    if (pointService.remoteConfig.useCaseType == MarketSegment.AUTOMOTIVE) {
                        pointService.trackingController.startAutomotiveTracking()
                    } else {
                        pointService.trackingController.startTracking()
                    }
                    started = true
                    // Each stored entry must be a fully qualified class name; one that cannot be
                    // loaded is printed and skipped, and the remaining services still start.
                    val services = BluedotPreferences.getInstance(applicationContext).prefs
                        .getStringSet("Services", null)
                    if (services != null) {
                        for (serviceName in services) {
                            try {
                                val serviceClass = Class.forName(serviceName)
                                applicationContext.startService(Intent(applicationContext, serviceClass))
                            } catch (e: ClassNotFoundException) {
                                e.printStackTrace()
                            }
                        }
                    }
                }
            }
        } else {
            // Reached when there is no LocationManager; the stop action is queued only if the
            // error reports isEnabled.
            val error = ServiceError("Unable to start location engine Error#9912", true)
            pointService.broadcastError(error)
            if (error.isEnabled) {
                try {
                    EngineHandler.getInstance(pointService.context).executor.execute(StopServiceAction(pointService))
                } catch (e: Exception) {
                }
            }
        }

        SdkLogger.writeLog(context, "BlueDot service created.", true)
    }

    /**
     * Logs the session start and the current battery level, then registers the battery receiver
     * unless one is already registered. ACTION_BATTERY_CHANGED is a sticky broadcast, so the
     * receiver logs the current level right after registration too.
     */
    fun startSession() {
        SdkLogger.writeLog(context, "SDK_Session_Begin", true)
        SdkLogger.writeLog(
            context,
            "SDK_Device_Battery_Level_Begin,${getBatteryLevel(context)}",
            true
        )

        // battery level change receiver
        if (batteryReceiver == null) {
            batteryReceiver = BatteryLevelReceiver()
            context.registerReceiver(
                batteryReceiver,
                IntentFilter(Intent.ACTION_BATTERY_CHANGED)
            )
        }
    }

    fun stopSession() {
        SdkLogger.writeLog(
            context,
            "SDK_Device_Battery_Level_End,${getBatteryLevel(context)}",
            true
        )

        batteryReceiver?.let {
            context.unregisterReceiver(it)
            // Clearing the field lets a later startSession register again and keeps a second
            // stopSession from unregistering twice.
            batteryReceiver = null
        }
        SdkLogger.writeLog(context, "SDK_Session_End", true)

        val notificationWork = OneTimeWorkRequest.Builder(BackgroundNotificationWorker::class.java)
            .setConstraints(createDefaultConstraints())
        // Queued background notification work and every retry job tagged NOTIFICATION_RETRY_WORK
        // are cancelled, so none of them run after the session ends.
        WorkManager.getInstance(context).cancelUniqueWork("BG_NOTIFICATION_WORK")

        val notificationRetryWork = OneTimeWorkRequest.Builder(NotificationRetryWorker::class.java)
            .setConstraints(createDefaultConstraints())
            .setBackoffCriteria(
                BackoffPolicy.EXPONENTIAL,
                10L,
                TimeUnit.SECONDS
            )
            .build()
        WorkManager.getInstance(context)
            .cancelAllWorkByTag("NOTIFICATION_RETRY_WORK")

        val resetAction = ResetStateAction()
        // An engine that is already stopped is shut down at once. A running engine first stops
        // tracking, and then its shutdown is queued on the tracking controller's task queue, after
        // stopTracking has been called.
        if (pointService.isStopped) {
            pointService.shutdown(resetAction)
        } else {
            SdkLogger.writeLog(pointService.context, "Shutting down PointService", true)
            val controller = pointService.trackingController
            val completion = EngineShutdownTask(pointService, resetAction)
            controller.stopTracking()
            val taskQueue = controller.taskQueue
            taskQueue.execute { completion.invoke() }
        }
    }


    class BatteryLevelReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The raw level from the broadcast, or 0 when the extra is absent; it is not divided
            // by EXTRA_SCALE.
            val level: Int = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0)
            SdkLogger.writeLog(context, "SDK_Battery_Level_Change,${level}", true)
        }

        override fun toString(): String {
            return "Battery receiver"
        }
    }
}
