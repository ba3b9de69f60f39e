/*
 * Two-argument callback whose kind picks a UI action: reloading the profile screen, creating a
 * feed view model, dropping a destroyed token's performer from a pending-action registry, or
 * showing the server maintenance card on the main activity.
 */
package app.lambdas

import android.view.View
import app.configuration.ServerMaintenanceData
import org.koin.core.scope.Scope
import app.lifecycle.util.PendingActionRegistry
import app.measurement.tasks.StringKey
import app.params.ParameterValues
import app.resource.LifecycleToken
import com.taldatix.measurementapp.app.MeasurementApplication
import com.taldatix.measurementapp.main.MainActivity
import com.taldatix.measurementapp.profile.ProfileHomeFragment
import kotlin.time.Duration
import kotlin.time.DurationUnit
import org.lanvibex.model.core.Timestamp

class UiActionLambda(val kind : Int, val target : Any) : (Any?, Any?) -> Any? {
    override fun invoke(p1 : Any?, p2 : Any?) : Any? = when(kind) {
        0 -> {
            (target as ProfileHomeFragment).reload()
            Unit
        }
        1 -> {
            val scope = p1 as Scope
            val parameters = p2 as ParameterValues
            (target as MeasurementApplication).createFeedViewModel(scope, parameters)
        }
        2 -> {
            val token = p1 as LifecycleToken
            val event = p2 as LifecycleToken.LifecycleEvent
            // Unlike selector 2 of DispatchingLambda, this removes from performers and runs
            // nothing afterward.
            if (event == LifecycleToken.LifecycleEvent.Destroyed) {
                (target as PendingActionRegistry).performers.remove(token)
            }
            Unit
        }
        else -> {
            val it = p2 as ServerMaintenanceData
            val activity = target as MainActivity
            val maintenanceWindow = it.maintenanceWindow
            var title : String? = null
            // The card shows while maintenance is ongoing or starts within the next hour
            if (maintenanceWindow != null) {
                val localizer = activity.localizer
                // Start minus now, so a negative value means the window has already begun.
                val untilStart = maintenanceWindow.timestamp.minus(Timestamp())
                if (untilStart < Duration.ZERO) {
                    // Once started, the ongoing title shows only while less time has passed than
                    // the window's duration.
                    if (maintenanceWindow.duration > -untilStart) {
                        title = localizer.format(StringKey.SERVER_MAINTENANCE_ONGOING_TITLE)
                    }
                } else if (untilStart.toLong(DurationUnit.DAYS) <= 0L && untilStart.toLong(DurationUnit.HOURS) <= 0L) {
                    // Less than one hour away here; for 5 minutes 7 seconds, minutes is 5 and
                    // seconds 307 - 300 = 7, giving "05:07".
                    val minutes = untilStart.toLong(DurationUnit.MINUTES)
                    val seconds = untilStart.toLong(DurationUnit.SECONDS) - 60 * minutes
                    val countdown = minutes.toString().padStart(2, '0') + ":" + seconds.toString().padStart(2, '0')
                    title = localizer.format(StringKey.SERVER_MAINTENANCE_PENDING_TITLE, countdown)
                }
            }
            // A null title, from no window, an ended one or one an hour or more away, clears the
            // text and hides the card.
            activity.navigationToolbarContainer.navContainerMaintenanceTitle.text = title
            activity.navigationToolbarContainer.maintenanceCard.visibility = if (title == null) View.GONE else View.VISIBLE
            Unit
        }
    }
}
