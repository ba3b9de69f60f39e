/*
 * An Android Service that starts or stops a session on the BlueDotService helper obtained in
 * onCreate, driven by the intent action. A "STOP" action stops the session and the service, and on
 * pre-Oreo devices it reposts the engine's notification. Any other action tries to make the
 * service foreground with the engine's notification, sets BlueDotService.started, and starts the
 * session. It returns sticky only when the "background_mode" extra is true. A null intent, as
 * Android delivers when it restarts a sticky service, returns START_STICKY without starting a
 * session.
 */
package au.com.melmeren.point.net.engine

import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import app.error.GeoTriggerStatus
import app.error.broadcastError
import app.location.BlueDotService
import app.location.SdkLogger

class BlueDotPointService : Service() {

    /**
     * Set in onCreate. Because it is lateinit, reading it before onCreate throws.
     */
    lateinit var helper: BlueDotService

    /**
     * Returning null means clients cannot bind to this service. It is driven only through start
     * intents.
     */
    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        helper = BlueDotService.getInstance(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        SdkLogger.writeLog(this, "BlueDotPointService destroyed", true)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {

        intent?.let {
            when (it.action) {
                "STOP" -> {
                    SdkLogger.writeLog(this, "-- Stop SDK and stopSelf Called 1", true)
                    helper.stopSession()
                    // stopSelf only requests the stop, so the notification handling below still
                    // runs within this call.
                    stopSelf()

                    val pointEngine = PointEngine.Provider.getInstance(applicationContext)
                    val notification = pointEngine.notification

                    // Reposting happens only before Android O, with a notification set, and only
                    // while both the engine and BlueDotService report started.
                    if (
                        Build.VERSION.SDK_INT < Build.VERSION_CODES.O &&
                        notification != null &&
                        pointEngine.started &&
                        BlueDotService.started
                    ) {
                        // The !! throws if the engine holds no context.
                        val notificationManager = pointEngine._context!!
                            .applicationContext
                            .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                        if (BlueDotService.started) {
                            notificationManager.notify(
                                pointEngine.notificationId,
                                notification
                            )
                        } else {
                            notificationManager.notify(
                                pointEngine.foregroundNotificationId,
                                notification
                            )
                        }
                    }

                    return START_NOT_STICKY

                }

                else -> {
                    // On Android O and later with no notification, the service cannot go
                    // foreground. It returns the superclass result without starting a session or
                    // setting the started flag.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        &&
                        PointEngine.Provider.getInstance(this).notification == null
                    ) {

                        return super.onStartCommand(intent, flags, startId)
                    }

                    val geoTriggeringService = helper
                    BlueDotService.started = true
                    val context = geoTriggeringService.context

                    // On Android O and later, foreground is always attempted. Before O, it is
                    // attempted only when the engine reports started.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ||
                        PointEngine.Provider.getInstance(context).started
                    ) {
                        // start foreground only if a notification is defined
                        PointEngine.Provider.getInstance(context).notification?.let { notification ->
                            try {
                                startForeground(
                                    PointEngine.Provider.getInstance(context).notificationId,
                                    notification
                                )
                            } catch (exception: Exception) {
                                // A failure of startForeground is broadcast as a GeoTriggerStatus
                                // instead of being thrown. Execution continues and the session
                                // still starts.
                                broadcastError(
                                    GeoTriggerStatus(
                                        "GeoTriggering Foreground Service cannot " +
                                                "be started from background",
                                        true
                                    ),
                                    context
                                )
                            }
                        }

                    }

                    // The session starts whether or not the foreground promotion succeeded.
                    geoTriggeringService.startSession()
                    // With "background_mode" set to true, START_STICKY asks Android to recreate
                    // the service after it is killed. Otherwise the service is not recreated.
                    return if (it.getBooleanExtra("background_mode", false)) {

                        SdkLogger.writeLog(
                            this,
                            "BlueDot service started as STICKY onStartCommand",
                            true
                        )
                        Service.START_STICKY
                    } else {
                        Service.START_NOT_STICKY
                    }
                }
            }


        } ?: run {

            // A null intent skips any session start and just keeps the service sticky.
            SdkLogger.writeLog(this, "BlueDot service started as STICKY intent is null", true)
            return Service.START_STICKY

        }

    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)
        SdkLogger.writeLog(this, "-- onTaskRemoved service", true)
    }

    companion object {
        const val defaultFlags = 0
    }
}
