/*
 * Runs one of three deferred actions chosen by caseId, casting the untyped target and argument to
 * whatever that case needs. Case 0 builds a log text for a processed message and its result. Case
 * 1 turns a geo trigger's exit event into a GeofenceEvent.Exit for the location provider. Any
 * other id forwards a click to an expandable adapter. A caseId that doesn't match the types of
 * target and argument only fails, with ClassCastException, once invoke runs.
 */
package background

import android.content.Context
import app.attribution.toFence
import app.attribution.toZone
import ui.expandable.Expandable
import ui.expandable.ExpandableAdapter
import app.core2.Result
import app.observable.MeasurementKitTag
import app.lambdas.DispatchFunction0
import au.com.melmeren.point.net.engine.event.GeoTriggerEvent
import com.taldatix.measurementapp.app.BlueDotGeoLocationProvider
import com.taldatix.measurementkit.module.provider.GeofenceEvent
import org.lanvibex.foundation.LanviBexMessage
import au.com.melmeren.point.net.engine.RuleEngine
import kotlin.time.Duration.Companion.milliseconds

class ChangeCallback(
    private val caseId: Int,
    private val target: Any,
    private val argument: Any,
) : () -> Any {
    override fun invoke(): Any = when (caseId) {
        0 -> {
            "Successfully finished processing message: ${(target as LanviBexMessage<*>).shortDescription()}, result: ${(argument as Result<*>).getOrNull()}"
        }
        1 -> {
            val manager = RuleEngine.getInstance(target as Context)
            val ev = argument as GeoTriggerEvent
            // A trigger without an exit event gives no fence, so nothing is forwarded.
            val exitEvent = ev.exitEvent()
            val exitFence =
                if (exitEvent != null) {
                    val zoneId = ev.zoneInfo.id.toString()
                    val fenceId = exitEvent.fenceId.toString()
                    // Look up the zone and fence of the exit event among the known zones
                    val zone = manager.zonesAndFences.firstOrNull { it.zoneId.equals(zoneId, true) }
                    // Ids are compared ignoring case, and the first match wins if several zones or
                    // fences share an id.
                    val fence = zone?.fences?.firstOrNull { it.id.equals(fenceId, true) }
                    if (zone != null && fence != null) {
                        // dwellTime is read as milliseconds, so 1500 becomes a Duration of 1.5
                        // seconds.
                        GeofenceEvent.Exit(toFence(fence), toZone(zone), exitEvent.dwellTime.milliseconds)
                    } else {
                        // An exit whose zone or fence isn't among the known ones is logged as a
                        // warning and dropped.
                        MeasurementKitTag.DEFAULT.w(DispatchFunction0(6, ev))

                        null
                    }
                } else {
                    null
                }
            // If the provider instance is null, the event is skipped without notice.
            exitFence?.let { BlueDotGeoLocationProvider.instance?.handleTrigger(it) }
            Unit
        }
        else -> {
            @Suppress("UNCHECKED_CAST")
            (target as ExpandableAdapter).onClick(argument as Expandable<*>)
            Unit
        }
    }
}
