/*
 * Runs a foreground service that shows a notification passed in the starting intent, and it offers
 * no binding. Without that notification, it broadcasts an error and stops itself without asking to
 * be restarted. With it, it moves to the foreground under the engine's notification id and asks
 * the system to redeliver the intent if the process is killed.
 */
package au.com.melmeren.point.net.engine

import android.app.Notification
import android.app.Service
import android.content.Intent
import android.os.IBinder
import app.error.broadcastError
import app.error.NetworkError
import app.location.SdkLogger

internal class TempoTrackingService : Service()
{
    override fun onBind(intent: Intent?): IBinder? {
       return null
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        SdkLogger.writeLog(this, "TempoTrackingService: onStart " , true)

        val notification: Notification? = intent.getParcelableExtra("Notification")
        if (notification == null) {
            broadcastError(NetworkError("No notification for Tempo service"), this)
            stopSelf()
            return START_NOT_STICKY
        }

        startForeground(
            PointEngine.Provider.getInstance(this@TempoTrackingService).foregroundNotificationId,
            notification
        )

        // Redelivery brings back the same intent, so the notification extra is available again on
        // restart.
        return START_REDELIVER_INTENT;
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        SdkLogger.writeLog(this, "TempoTrackingService: onTaskRemoved " , true)
    }

}
