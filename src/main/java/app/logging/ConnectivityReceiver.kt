package app.logging

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import org.lanvibex.foundation.platform.AndroidPlatformContext

class ConnectivityReceiver(
    private val platform: AndroidPlatformContext
) : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        // The intent is not read; the battery level is queried at delivery time and sent to every
        // listener.
        platform.listeners.forEach { it.onLevelChanged(platform.batteryLevel()) }
    }
}
