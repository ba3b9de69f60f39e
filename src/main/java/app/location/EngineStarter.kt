/*
 * When run, calls onInfo(null) on the engine's geoTriggeringListener, which must be non-null.
 */
package app.location

import au.com.melmeren.point.net.engine.PointEngine

class EngineStarter(
    private val engine: PointEngine,
) : Runnable {

    override fun run() {
        val listener = engine.geoTriggeringListener
        listener!!.onInfo(null)
    }
}
