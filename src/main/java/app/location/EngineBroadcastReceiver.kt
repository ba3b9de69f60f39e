/*
 * Forwards each received intent to the engine's handleServiceAction while holding the engine's
 * serviceReceiver lock, so a null serviceReceiver throws instead.
 */
package app.location

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import au.com.melmeren.point.net.engine.PointEngine

internal class EngineBroadcastReceiver(
    private val engine: PointEngine,
) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        synchronized(engine.serviceReceiver!!) {
            engine.handleServiceAction(intent)
        }
    }
}
