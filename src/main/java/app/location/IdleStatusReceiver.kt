package app.location

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.PowerManager

/**
 * Registered while the point service runs. Logs the device entering and leaving idle (Doze)
 * mode, and on leaving it resumes location updates, which Doze may have held back.
 */
class IdleStatusReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED != intent.action) return
        val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        val idle = powerManager.isDeviceIdleMode
        SdkLogger.writeLog(context, "SDK_Device_Idle,$idle", true)
        if (!idle && BlueDotService.started) {
            LocationTracker.getInstance(context.applicationContext).resumeUpdates()
        }
    }
}
