/*
 * Broadcast receiver base class that passes a service error on to subclasses. Only the one service
 * action is handled, and an intent without a serviceError extra returns without calling onError.
 */
package app.location

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

abstract class ServiceErrorReceiver : BroadcastReceiver() {

    final override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            "io.bluedot.point.SERVICE" -> {
                onError(
                    intent.getParcelableExtra("serviceError") ?: return,
                    context
                )
            }
        }
    }

    abstract fun onError(sessionInfo: SessionInfo, context: Context)
}
