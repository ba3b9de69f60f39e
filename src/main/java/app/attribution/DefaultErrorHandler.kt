/*
 * Classifies each Throwable, logs it and decides how the user sees it. Debug-level errors only
 * reach the logger. Other errors go to analytics, and nothing is shown while the app is in the
 * background. A RestException that carries an UnexpectedError with information opens an alert
 * dialog with a report button once the activity is resumed. Every other error becomes a short
 * localized message through the presenter, and cancellations show nothing. The dialog and
 * lastShown fields limit these dialogs to one at a time; the negative button clears dialog, and
 * the other listeners receive this handler.
 */
package app.attribution

import analytics.LogAnalyticsErrorMessage
import analytics.LogAnalyticsEventMessage
import analytics.Result
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import app.api2.Localizer
import app.callbacks4.ManagedRuntime
import app.device.MeasurementKit
import app.logging.ActivityState
import app.logging.Logger2
import app.lifecycle.util.launchWhenStateAtLeast
import app.measurement.tasks.StringKey
import app.resource.toErrorInfo
import app.telemetry.NamedEntity
import lanvibex.cache.ErrorLevel
import lanvibex.cache.classify
import com.taldatix.measurementkit.model.common.MeasurementKitError
import com.taldatix.measurementkit.module.common.RestException
import dialog.ErrorHandler
import dialog.Filter2
import dialog.MessageListener
import java.util.concurrent.CancellationException
import kotlin.time.Duration.Companion.minutes
import kotlinx.serialization.SerializationException
import org.lanvibex.model.core.Timestamp

class DefaultErrorHandler
constructor(

    val presenter: MessageListener,

    val stringRepository: Localizer,

    @JvmField val errorReporter: Filter2,

    val measurementKit: ManagedRuntime<MeasurementKit>,

    val logger: Logger2
) : ErrorHandler {
    // Time until which an open dialog may not be replaced; set to one minute after each dialog is
    // shown.
    var lastShown: Timestamp? = null

    // Currently shown report dialog, or null. While it is set, new dialogs are held back until
    // lastShown has passed.
    @JvmField var dialog: AlertDialog? = null

    override fun handleError(error: Throwable, activity: FragmentActivity) {
        val errorLevel = error.classify()
        // Debug errors stop here, with no analytics and no UI.
        if (errorLevel == ErrorLevel.Debug) {
            logger.info { error.toString() }
            return
        }

        val isCanceled = error is CancellationException

        // Cancellations and NamedEntity errors skip the error log, but every non-debug error still
        // reaches the event log below.
        val isLoggable = !isCanceled && error !is NamedEntity

        if (isLoggable) {
            measurementKit.requestAsync(LogAnalyticsErrorMessage(Result.Failure(error))) {
            }
        }
        val errorInfo = error.toErrorInfo()
        measurementKit.requestAsync(LogAnalyticsEventMessage(errorInfo)) {
        }
        val lifecycleState = measurementKit.scheduler.getState()
        // In the background the error is only logged; no dialog or message is shown.
        if (lifecycleState.activityState == ActivityState.Background) {
            return
        }
        val restException = error as? RestException
        val measurementKitError = restException?.error
        val unexpectedError = measurementKitError as? MeasurementKitError.UnexpectedError
        // Only an UnexpectedError with non-null information leads to the dialog. For example, a
        // RestException holding another error type falls to the message branch and shows the
        // unexpected-error text.
        val errorSummary = unexpectedError?.let {
            unexpectedError.information
        }
        if (errorSummary != null) {
            // Captures this error handler so the listeners and the button lambda inside the nested
            // block can reach it.
            val handler = this
            activity.launchWhenStateAtLeast(state = Lifecycle.State.RESUMED) {
                val currentTime = Timestamp()
                // An open dialog is only replaced once its one-minute period has passed.
                if (dialog == null || lastShown.let { time ->
                        time != null && time < currentTime
                    }) {
                    // Example: a dialog shown at time t sets lastShown to t plus one minute. A
                    // second error at t plus 30 seconds is dropped while dialog is still set.
                    lastShown = currentTime.plus(1.minutes)
                    val context = activity
                    dialog = AlertDialog.Builder(context)
                        .setTitle(stringRepository.format(StringKey.ERROR_TITLE))
                        .setMessage(error.message)
                        .setOnCancelListener(DialogCancelListener(handler))
                        .setOnDismissListener(DialogDismissListener(handler))
                        .setPositiveButton(
                            stringRepository.format(StringKey.REPORT_TITLE),
                            DialogClickListener(handler, errorSummary, context)
                        )
                        .setNegativeButton(
                            stringRepository.format(StringKey.CANCEL_TITLE, errorSummary),
                            { _, _ ->
                                handler.dialog = null
                            }
                        )
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show()
                }
            }
        } else {
            // Cancellations give null, so nothing is shown. Other errors map by type to a
            // localized text, except NamedEntity, which supplies its own name.
            val errorMessage = stringRepository.let { stringRepository ->
                if (isCanceled) null
                else {
                    when (error) {
                        is SerializationException ->
                            stringRepository.format(StringKey.INVALID_SERVER_RESPONSE_DESCRIPTION)
                        is NamedEntity -> error.name
                        is ActivityNotFoundException ->
                            stringRepository.format(StringKey.UNSUPPORTED_ACTION)

                        else -> stringRepository.format(StringKey.UNEXPECTED_ERROR_DESCRIPTION)
                    }

                }
            }
            if (errorMessage != null) {
                presenter.onMessage(errorMessage, activity)
            }
        }
    }
}
