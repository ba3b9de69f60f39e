/*
 * On any broadcast, without reading the intent, reads the current power state and sends it to
 * every listener of the platform context.
 */
package app.logging

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import org.lanvibex.foundation.platform.AndroidPlatformContext

class PowerStateReceiver(
    private val platform: AndroidPlatformContext
) : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        platform.listeners.forEach { it.onStateChanged(platform.powerState()) }
    }
}
