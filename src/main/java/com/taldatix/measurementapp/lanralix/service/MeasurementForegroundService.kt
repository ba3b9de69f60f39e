package com.taldatix.measurementapp.lanralix.service

import android.app.Notification
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.core.app.ServiceCompat
import app.api2.Localizer
import app.logging.NotificationChannelHelper
import app.measurement.tasks.StringKey
import com.taldatix.measurementapp.app.AppDependency
import com.taldatix.measurementkit.model.measurement.MeasurementState
import org.koin.core.context.GlobalContext

/**
 * Keeps the app in the foreground while measurement runs, with an ongoing notification that shows
 * the measurement state. It is started with an intent from [createIntent] (or [createStartIntent]),
 * which carries the notification's texts and icon; every new start replaces the notification.
 * Binding gives the running instance ([LocalBinder]). An intent with [ACTION_STOP] ends it.
 */
class MeasurementForegroundService : Service() {

    /** Handed to clients that bind, so they can reach the running service. */
    inner class LocalBinder : Binder() {
        val service: MeasurementForegroundService
            get() = this@MeasurementForegroundService
    }

    private val binder = LocalBinder()

    /** Whether the service currently runs in the foreground. */
    var isForeground = false
        private set

    override fun onBind(intent: Intent?): IBinder = binder

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent?.action == ACTION_STOP) {
            stop()
            return START_NOT_STICKY
        }
        // Without texts there is nothing to show: a restart by the system brings no intent, and
        // the plug-in starts the service again with the current state.
        val notification = intent?.let { buildNotification(it) }
        if (notification == null) {
            if (!isForeground) stopSelf(startId)
            return START_NOT_STICKY
        }
        ServiceCompat.startForeground(this, NOTIFICATION_ID, notification, declaredServiceType())
        isForeground = true
        return START_NOT_STICKY
    }

    /** The foreground service types the manifest declares for this service (0 before API 29). */
    private fun declaredServiceType(): Int =
        if (Build.VERSION.SDK_INT >= 29) {
            packageManager.getServiceInfo(android.content.ComponentName(this, javaClass), 0).foregroundServiceType
        } else {
            0
        }

    override fun onDestroy() {
        isForeground = false
        super.onDestroy()
    }

    /** Leaves the foreground, removes the notification and ends the service. */
    fun stop() {
        if (isForeground) {
            ServiceCompat.stopForeground(this, ServiceCompat.STOP_FOREGROUND_REMOVE)
            isForeground = false
        }
        stopSelf()
    }

    private fun buildNotification(intent: Intent): Notification? {
        val title = intent.getStringExtra(EXTRA_TITLE) ?: return null
        val text = intent.getStringExtra(EXTRA_TEXT)
        val icon = intent.getIntExtra(EXTRA_ICON, 0)
        val highPriority = intent.getBooleanExtra(EXTRA_AUTO_START, false)
        val channel = GlobalContext.get().get<NotificationChannelHelper>(AppDependency.MeasurementNotificationChannel)
        return channel.buildNotification {
            if (icon != 0) setSmallIcon(icon)
            setContentTitle(title)
            if (text != null) setContentText(text)
            setOngoing(true)
            setOnlyAlertOnce(true)
            setSilent(true)
            setCategory(NotificationCompat.CATEGORY_SERVICE)
            setPriority(if (highPriority) NotificationCompat.PRIORITY_HIGH else NotificationCompat.PRIORITY_LOW)
            packageManager.getLaunchIntentForPackage(packageName)?.let { launch ->
                setContentIntent(
                    android.app.PendingIntent.getActivity(
                        this@MeasurementForegroundService, 0, launch,
                        android.app.PendingIntent.FLAG_IMMUTABLE or android.app.PendingIntent.FLAG_UPDATE_CURRENT
                    )
                )
            }
        }
    }

    companion object {
        /** Read by callers to make sure the class is loaded before they use the service. */
        @JvmField
        val initMarker: Int = 0

        /** The id of the ongoing notification. */
        const val NOTIFICATION_ID = 10_002

        const val ACTION_STOP = "com.taldatix.measurementapp.lanralix.service.STOP"
        const val EXTRA_TITLE = "title"
        const val EXTRA_TEXT = "text"
        const val EXTRA_ICON = "icon"
        const val EXTRA_AUTO_START = "requiresAutoStart"
        const val EXTRA_VERSION = "versionName"

        /**
         * The intent that starts (or updates) the service for [state], or null when no service is
         * needed: measurement disabled or off. The texts describe the state; [requiresAutoStart]
         * asks for a high-priority notification, for a start the app has to push through.
         */
        fun createIntent(
            versionName: String,
            context: Context,
            stringRepository: Localizer,
            state: MeasurementState,
            icon: Int,
            requiresAutoStart: Boolean,
        ): Intent? {
            val (title, text) = when (state) {
                is MeasurementState.On ->
                    stringRepository.format(StringKey.MEDIA_MONITORING_ON_TITLE) to
                        stringRepository.format(StringKey.MEDIA_MONITORING_ON_DESCRIPTION)
                is MeasurementState.Paused ->
                    stringRepository.format(StringKey.MEDIA_MONITORING_PAUSED_TITLE) to
                        status.pausedReasonText(stringRepository, state.reason)
                else -> return null
            }
            return Intent(context, MeasurementForegroundService::class.java)
                .putExtra(EXTRA_TITLE, title)
                .putExtra(EXTRA_TEXT, text)
                .putExtra(EXTRA_ICON, icon)
                .putExtra(EXTRA_AUTO_START, requiresAutoStart)
                .putExtra(EXTRA_VERSION, versionName)
        }

        /**
         * The intent that starts the service with the given [title], for [state]; null when the
         * state needs no service, as for [createIntent].
         */
        fun createStartIntent(
            title: String,
            context: Context,
            stringRepository: Localizer,
            state: MeasurementState,
            icon: Int,
            requiresAutoStart: Boolean,
        ): Intent? = createIntent("", context, stringRepository, state, icon, requiresAutoStart)
            ?.putExtra(EXTRA_TITLE, title)

        /** The intent that ends the service. */
        fun createStopIntent(context: Context): Intent =
            Intent(context, MeasurementForegroundService::class.java).setAction(ACTION_STOP)
    }
}
