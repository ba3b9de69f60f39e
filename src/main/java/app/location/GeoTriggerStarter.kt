/*
 * Starts geotrigger monitoring through the PointEngine singleton. The notification and
 * notificationId must be set before startGeoTriggering, because they are read once at its start
 * and copied into the engine. The start path refuses when monitoring already runs or the engine is
 * not initialized, then checks location permission, and reports each outcome through the
 * SessionInfoCallback. Once allowed, it marks the engine started and starts the service directly
 * before Android O. On O and later it uses a foreground service when a notification is given, and
 * periodic WorkManager work otherwise.
 */
package app.location

import android.app.Notification
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import app.error.GeoTriggerStatus
import app.error.LocationServicesStatus
import app.error.getLocationPermissionState
import app.error.PermissionDeniedStatus
import androidx.core.content.ContextCompat
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import au.com.melmeren.point.net.engine.BlueDotPointService
import au.com.melmeren.point.net.engine.GeoTriggeringWorker
import au.com.melmeren.point.net.engine.PointEngine
import au.com.melmeren.point.net.engine.PointEngine.Companion.serviceIntent
import au.com.melmeren.point.net.engine.event.TriggerEvent
import java.util.concurrent.TimeUnit

class GeoTriggerStarter {
    var notificationId: Int? = null

    var notification: Notification? = null

    fun startGeoTriggering(context: Context, listener: SessionInfoCallback) {
        if(BlueDotService.started || PointEngine.Provider.getInstance(context).isGeoTriggeringRunning()) {
            listener.onInfo(GeoTriggerStatus("GeoTriggering already running", false))
            return
        }
        val notificationBuilder = notification
        val smallIcon = notificationId

        val pointEngine = PointEngine.Provider.getInstance(context)

        // Falls back to id 10001 when no notificationId was set.
        pointEngine.notificationId = smallIcon ?: 10001

        if (!pointEngine.isInitialized) {
            listener.onInfo(GeoTriggerStatus("Bluedot service not initialized", false))
        } else {
            // An initialized engine is taken to hold a context, and the checks and service starts
            // below use it instead of the context passed in.
            val applicationContext = pointEngine.context!!

            // checked again against the engine's own context
            if (BlueDotService.started || PointEngine.Provider.getInstance(applicationContext).isGeoTriggeringRunning()) {
                listener.onInfo(GeoTriggerStatus("GeoTriggering already running", false))
            } else {
                val permissionState = getLocationPermissionState(applicationContext)

                // RESTRICTED yields a non-fatal LocationServicesStatus and DENIED a
                // PermissionDeniedStatus. In both cases nothing is started and no start event is
                // sent.
                if (permissionState == LocationPermission.RESTRICTED) {
                    val status = LocationServicesStatus().apply {
                        reason = "Location services must be enabled to provide full functionality. Please enable both GPS and network location."
                        isFatal = false
                    }
                    listener.onInfo(status)
                } else if (permissionState == LocationPermission.DENIED) {
                    listener.onInfo(PermissionDeniedStatus())
                } else {
                    val isBackgroundLocation = pointEngine.notificationEnabled

                    // Enables the idle receiver component only when the engine's
                    // notificationEnabled is true and disables it otherwise. DONT_KILL_APP keeps
                    // the app process alive while the state changes.
                    applicationContext.packageManager.setComponentEnabledSetting(
                        pointEngine.idleReceiverComponent!!,
                        if (isBackgroundLocation)
                            PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                        else
                            PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                        PackageManager.DONT_KILL_APP
                    )

                    pointEngine.notification = notificationBuilder
                    // Set before any start attempt, so it stays true even if the service start
                    // below throws.
                    pointEngine.started = true

                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                        serviceIntent = Intent(applicationContext, BlueDotPointService::class.java)
                        serviceIntent!!.putExtra("background_mode", pointEngine.notificationEnabled)
                        // A refused start is reported through reportServiceError rather than
                        // thrown, and execution still reaches the success callback below.
                        try {
                            applicationContext.startService(serviceIntent)
                        } catch (exception: Exception) {
                            pointEngine.reportServiceError(GeoTriggerStatus("GeoTriggering background service is not allowed to run by OS", true))
                        }
                    } else {
                        if (notificationBuilder != null) {
                            serviceIntent = Intent(applicationContext, BlueDotPointService::class.java)
                            serviceIntent!!.putExtra("background_mode", pointEngine.notificationEnabled)
                            try {
                                ContextCompat.startForegroundService(applicationContext, serviceIntent!!)
                            } catch (exception: Exception) {
                                pointEngine.reportServiceError(GeoTriggerStatus("GeoTriggering Foreground Service cannot be started from background", true))
                            }
                        } else {
                            // With no notification to show, periodic work runs every 15 minutes,
                            // the WorkManager minimum. KEEP leaves an already enqueued
                            // GEOTRIGGERING_WORK in place instead of replacing it.
                            val periodicWorkRequestForNetwork = PeriodicWorkRequest.Builder(
                                GeoTriggeringWorker::class.java, 15, TimeUnit.MINUTES
                            )
                                .build()
                            val workManager = WorkManager.getInstance(applicationContext)
                            workManager
                                .enqueueUniquePeriodicWork("GEOTRIGGERING_WORK", ExistingPeriodicWorkPolicy.KEEP, periodicWorkRequestForNetwork)
                        }
                    }
                    // A null status tells the listener the start went ahead; the GEO_TRIGGER_START
                    // trigger event follows.
                    listener.onInfo(null)
                    pointEngine.sendTriggerEvent(TriggerEvent.TriggerType.GEO_TRIGGER_START, null)
                }
            }
        }
    }

}
