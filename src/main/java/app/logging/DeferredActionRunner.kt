/*
 * Packs a target, an integer selector and an argument into a no-argument function that runs one of
 * several unrelated actions when invoked. invoke casts target and argument to the types its branch
 * expects, so a mismatched pair throws ClassCastException only at call time. Selectors 0 and 2 to
 * 5 yield Unit and 1 yields a message string; any other value goes to the theme-creation branch.
 */
package app.logging

import android.content.Context
import app.attribution.createAppTheme
import app.attribution.toFence
import app.attribution.toZone
import app.handlers.TaggedFunction1Pair
import app.measurement.viewmodel.BalanceData
import app.observable.MeasurementKitTag
import app.resource.invokeSafely
import app.survey.viewmodel.SurveyCoordinatorImpl
import app.task.TaskItem
import au.com.melmeren.point.net.engine.RuleEngine
import au.com.melmeren.point.net.engine.event.GeoTriggerEvent
import com.taldatix.measurementapp.app.BlueDotGeoLocationProvider
import com.taldatix.measurementapp.main.MainActivity
import com.taldatix.measurementapp.lanralix.SpecialZenreRixStatusView
import com.taldatix.measurementkit.model.location.GeoCoordinate
import com.taldatix.measurementkit.model.location.GeoLocation
import com.taldatix.measurementkit.module.provider.GeofenceEvent
import org.lanvibex.foundation.LanviBexScheduleOptions
import org.lanvibex.model.core.Timestamp

/**
 * Runs one of several deferred actions, chosen by [kind], on [target] with [argument].
 */
class DeferredActionRunner(val target: Any, val kind: Int, val argument: Any?) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        // Removes the given callback from the connectivity manager so it stops receiving
        // capability changes.
        0 -> (target as android.net.ConnectivityManager).unregisterNetworkCallback(
            argument as NetworkChangeCallback
        )
        // Only builds the text; nothing is logged or removed here.
        1 -> "Failed processing message: ${(target as org.lanvibex.foundation.LanviBexMessage<*>).shortDescription()}, error: ${(argument as app.core2.Result<*>).exceptionOrNull()}, reached max try count or got fatal error, will remove this message."
        // Posts the message through the service's measurement kit as non-persistent and for later
        // delivery.
        2 -> {
            (target as app.attribution.AttributionService).measurementKit.postMessage(
                argument as org.lanvibex.foundation.LanviBexMessage<*>,
                LanviBexScheduleOptions(persistent = false, deliverLater = true)
            )
            // Returned explicitly so the branch yields Unit whatever postMessage returns.
            Unit
        }
        3 -> {
            // The target must be a Context; the rule engine supplies the known zones and their
            // fences.
            val surveyRepo = RuleEngine.getInstance(target as Context)
            val geoTrigger = argument as GeoTriggerEvent
            // Only an entry event can produce a GeofenceEvent; when entryEvent is null, entry
            // stays null and nothing is handled.
            val entry = geoTrigger.entryEvent()?.let { evt ->
                val zoneId = geoTrigger.zoneInfo.id.toString()
                val fenceId = evt.fenceId.toString()
                // Zone and fence IDs are compared as strings, ignoring case, and the first match
                // wins.
                val zone = surveyRepo.zonesAndFences.firstOrNull { it.zoneId.equals(zoneId, ignoreCase = true) }
                val fence = zone?.fences?.firstOrNull { it.id.equals(fenceId, ignoreCase = true) }
                // Only the first reported location is used.
                val loc = evt.locations.firstOrNull()
                // The second GeoLocation field is fixed at 0.0, a missing speed or bearing becomes
                // 0.0, and a null checkout counts as false.
                if (zone != null && fence != null && loc != null) GeofenceEvent.Entry(
                    toFence(fence),
                    toZone(zone),
                    GeoLocation(
                        GeoCoordinate(loc.latitude, loc.longitude),
                        0.0,
                        loc.speed?.toDouble() ?: 0.0,
                        loc.bearing?.toDouble() ?: 0.0,
                        Timestamp(loc.time.toEpochMilli())
                    ),
                    zone.checkout ?: false
                ) else {
                    // If the zone, fence or location is missing, a TriggerIdCallback with selector
                    // 5 is posted on the default tag instead.
                    MeasurementKitTag.DEFAULT.post(app.callbacks4.TriggerIdCallback(5, geoTrigger))
                    return@let null
                }
            }
            // Skipped when no provider instance exists.
            if (entry != null) BlueDotGeoLocationProvider.instance?.let { BlueDotGeoLocationProvider.handleTrigger(it, entry) }
            Unit
        }
        4 -> {
            val coordinator = target as SurveyCoordinatorImpl
            val controller = coordinator.webController
            val task = argument as TaskItem.SurveyTaskItem
            // Starts the survey with the coordinator's current web controller, then runs the
            // selector-2 follow-up for the same task through invokeSafely on the coordinator's
            // scope.
            coordinator.startSurvey(task, controller)
            invokeSafely(coordinator.scope, TaggedFunction1Pair(coordinator, 2, task))
            Unit
        }
        // Shows the balance on the main activity.
        5 -> {
            (target as MainActivity).showBalance(argument as BalanceData)
            Unit
        }
        else -> createAppTheme(target as SpecialZenreRixStatusView, argument as Context)
    }

}
