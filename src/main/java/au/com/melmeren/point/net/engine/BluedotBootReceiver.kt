package au.com.melmeren.point.net.engine

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.location.SdkLogger

/**
 * Enabled while geo-triggering runs (PointEngine and ControlEngine switch the component on and
 * off). After a reboot it restarts the session when geo-triggering work is still queued; the
 * check blocks on WorkManager, so it runs off the main thread.
 */
class BluedotBootReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (Intent.ACTION_BOOT_COMPLETED != intent.action && Intent.ACTION_LOCKED_BOOT_COMPLETED != intent.action) return
        val appContext = context.applicationContext
        val pending = goAsync()
        Thread {
            try {
                val engine = PointEngine.Provider.getInstance(appContext)
                if (engine.isInitialized) {
                    // isGeoTriggeringRunning starts the session itself when work is queued.
                    val running = engine.isGeoTriggeringRunning()
                    SdkLogger.writeLog(appContext, "SDK_Boot_Completed,geoTriggering=$running", true)
                }
            } finally {
                pending.finish()
            }
        }.start()
    }
}
