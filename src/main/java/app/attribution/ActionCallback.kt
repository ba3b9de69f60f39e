/*
 * Runs one of several unrelated two-argument actions on target, chosen by caseId. Case 0 shows a
 * PendingMessage as a snackbar in the activity's content view and hooks up the dismiss callback
 * that lets MessagePresenter move on. Case 1 builds the status view model from a Koin scope and
 * parameters. Case 2 logs a changed string as a warning, and any other case clears
 * TrackingController's pending flag. Each case casts p1, p2 and target to fixed types, so a caller
 * passing other types gets a ClassCastException.
 */
package app.attribution

import android.widget.TextView
import app.activity.findContentView
import app.geofence.TrackingController
import app.lifecycle.util.formatHtmlBullets
import app.measurement.core.CoreMeasurementModule
import app.logging.PermissionState
import app.ui2.ViewClickHelper
import com.taldatix.measurementapp.app.MeasurementApplication
import com.google.android.material.R
import com.google.android.material.snackbar.Snackbar
import dialog.StyleSheet
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import androidx.fragment.app.FragmentActivity
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ActionCallback(private val caseId: Int, private val target: Any?) : Function2<Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (caseId) {
            0 -> {
                val presenter = target as MessagePresenter
                val action = p1 as PendingMessage
                val activity = p2 as FragmentActivity
                val message = action.message
                val view = activity.findContentView()
                ViewClickHelper.hideKeyboard(view, view.context)
                val formattedMessage = message.formatHtmlBullets()
                // The 4 seconds become 4000 ms, which Snackbar takes as a custom display duration.
                val duration = (SNACKBAR_DURATION_SECONDS.toDuration(DurationUnit.SECONDS)).inWholeMilliseconds.toInt()
                val snackbar = Snackbar.make(view, formattedMessage, duration)
                val titleView = snackbar.view.findViewById<TextView?>(R.id.snackbar_text)
                // Raising the line limit to 100 keeps long bulleted messages from being cut off.
                titleView?.maxLines = SNACKBAR_MAX_LINES
                snackbar.view.findViewById<TextView>(R.id.snackbar_text)?.typeface = presenter.lazyService.value.typeface(StyleSheet.FontWeightKey.MEDIUM)
                // On dismissal this clears the presenter's current message and shows the next one.
                // Without it, MessagePresenter would never leave the current message, and the
                // queue would stall.
                val dismissCallback = SnackbarDismissCallback(presenter)
                snackbar.addCallback(dismissCallback)
                snackbar.show()
                return Unit
            }
            1 -> {
                val scope = p1 as Scope
                val params = p2 as ParametersHolder
                return (target as MeasurementApplication).createStatusViewModel(scope, params)
            }
            2 -> {
                val oldValue = p1 as String?
                val newValue = p2 as String?
                if (oldValue != newValue && newValue != null) {
                    (target as CoreMeasurementModule).analyticsProvider.logWarning(newValue)
                }
                return Unit
            }
            else -> {
                val set = p1 as Set<*>
                val permission = p2 as PermissionState
                (target as TrackingController).pending = false
                return Unit
            }
        }
    }

    companion object {

        const val SNACKBAR_DURATION_SECONDS = 4
        const val SNACKBAR_MAX_LINES = 100
    }
}
