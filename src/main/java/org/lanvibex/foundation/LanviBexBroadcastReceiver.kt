/*
 * Logs each received broadcast at debug level, then logs its action when one is set, and
 * afterwards dispatches a new PlatformIntent through the current application's platform context.
 */
package org.lanvibex.foundation

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.callbacks4.CaseThunk
import app.callbacks4.ReceiverMessage
import app.logging.LanviBexLogger
import org.lanvibex.foundation.platform.PlatformIntent

/**
 * Logs received broadcasts and hands further handling to the platform context.
 */
class LanviBexBroadcastReceiver: BroadcastReceiver() {

    override fun onReceive(
        context: Context,
        intent: Intent,
    ) {
        @Suppress("UNCHECKED_CAST")
        LanviBexLogger.BEAT_KIT.debug(ReceiverMessage(DEFAULT_CODE, intent) as () -> String)
        // A broadcast without an action skips this second log line.
        intent.action?.let { action ->
            LanviBexLogger.BEAT_KIT.debug(
                CaseThunk(DEFAULT_CODE, action)
            )
        }
        // The dispatched PlatformIntent is built fresh and carries nothing from the received
        // intent.
        LanviBexApplication.current.platformContext.dispatch(
            PlatformIntent()
        )
    }

    companion object {
        private const val DEFAULT_CODE = 0x00
    }
}
