/*
 * On any broadcast, reads the current screen state and passes it to every platform listener
 * through onError; the intent is not read.
 */
package app.logging

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import org.lanvibex.foundation.platform.AndroidPlatformContext

class ScreenStateReceiver(
    private val platform: AndroidPlatformContext
) : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        platform.listeners.forEach { it.onError(platform.screenState()) }
    }
}
