/*
 * Runs a background check that asks the server to validate the user's phone number when the status
 * shows a verified number whose authenticity is not yet validated. The start callback,
 * availability changes, connection state changes and successful message results all lead into
 * scheduleValidation. It launches at most one job at a time, and only while availability is not
 * None and the state is LoggedIn. The job checks those conditions again and reads the status at
 * most once per hour, using lastValidation. It then sends a validation message if one is needed.
 * attach must run before any trigger, because pluginContext is lateinit.
 */
package app.user

import app.callbacks4.ConnectionState
import app.callbacks4.RuntimeBase
import app.core2.Result
import app.device.MeasurementKit
import app.logging.Availability
import app.observable.MeasurementKitTag
import background.AnalyticsModule
import background.MessageListener
import com.taldatix.measurementkit.model.user.AuthenticityCheckState
import com.taldatix.measurementkit.model.user.PhoneNumberStatusResponse
import com.taldatix.measurementkit.model.user.ValidationStatus
import com.taldatix.measurementkit.module.provider.MeasurementKitRestProvider
import kotlin.time.Duration.Companion.hours
import kotlinx.coroutines.Job
import org.lanvibex.foundation.LanviBexMessage
import org.lanvibex.model.core.Timestamp

internal class BackgroundPhoneNumberValidationPlugin : AnalyticsModule, MessageListener {

    companion object {
        /**
         * Minimum time between two status reads, compared against now minus lastValidation.
         */
        private val VALIDATION_INTERVAL = 1.hours
    }

    private lateinit var pluginContext: RuntimeBase<*>.PluginContext
    private var apiClient: MeasurementKitRestProvider? = null
    /**
     * Set only after a successful status read; null lets the next run read at once, whatever the
     * interval.
     */
    private var lastValidation: Timestamp? = null
    /**
     * Non-null while a validation job runs; the job's finally block clears it.
     */
    private var validationJob: Job? = null

    override fun getMessageType() = VerifyPhoneNumberMessage::class

    override fun requiredDependencies(): Array<String> {
        return emptyArray()
    }

    fun shouldRetryOn(error: Throwable) = false

    override fun attach(context: RuntimeBase<*>.PluginContext) {
        pluginContext = context
        apiClient = context.resolve(MeasurementKitRestProvider::class)
    }

    /**
     * The app came to the foreground.
     */
    override fun onStart() {
        scheduleValidation()
    }

    override fun onResume() {}

    override fun onStop() {}

    override fun onPause() {}

    override fun onLowMemory() {}

    override fun onAvailabilityChanged(availability: Availability) {
        super<AnalyticsModule>.onAvailabilityChanged(availability)
        scheduleValidation()
    }

    override fun onStateChanged(fromState: ConnectionState, toState: ConnectionState) {
        // Both states are cast to MeasurementKit, so a ConnectionState of any other type throws
        // here.
        val from = fromState as MeasurementKit
        val to = toState as MeasurementKit
        super<AnalyticsModule>.onStateChanged(from, to)
        // Clearing the timestamp forces a fresh status read for the new state instead of waiting
        // out the hour.
        lastValidation = null
        scheduleValidation()
    }

    override fun onMessageResult(message: LanviBexMessage<*>, result: Result<*>) {
        when (result) {
            is Result.Success -> {
                // Any successful result resets the throttle, so the status is read again right
                // away.
                lastValidation = null
                scheduleValidation()
            }
            else -> {}
        }
    }


    private fun scheduleValidation() {
        // Only one job runs at a time; triggers that arrive while it is active are dropped, not
        // queued.
        if (validationJob?.isActive == true) {
            return
        }

        if (pluginContext.runtime.platformContext.availability == Availability.None) {
            return
        }

        if (pluginContext.state != MeasurementKit.LoggedIn) {
            return
        }

        validationJob = pluginContext.launchJob("PhoneNumberValidation", false, true, block = {
            try {
                validatePhoneNumberIfNeeded()
            } finally {
                // Runs on success, failure or cancellation, so a later trigger can always launch a
                // new job.
                validationJob = null
            }
        })
    }

    // Requests an authenticity check when a verified number has not been validated yet
    private suspend fun validatePhoneNumberIfNeeded() {
        // Checked again because the state or availability may change between scheduling and
        // running.
        if (pluginContext.state != MeasurementKit.LoggedIn) {
            return
        }

        if (pluginContext.runtime.platformContext.availability == Availability.None) {
            return
        }

        // The status is read at most once per interval
        lastValidation?.let { last ->
            val now: Timestamp = Timestamp()
            // Example: last read at 10:00 and now 10:40 gives 40 minutes, under one hour, so the
            // run is skipped.
            if (now.minus(last) < VALIDATION_INTERVAL) {
                MeasurementKitTag.DEFAULT.debug { "BackgroundPhoneNumberValidationPlugin validation interval not elapsed, skipping" }
                return
            }
        }

        MeasurementKitTag.DEFAULT.debug { "BackgroundPhoneNumberValidationPlugin validatePhoneNumberIfNeeded" }

        val phoneNumberStatusResponse = try {
            pluginContext.runtime.sendMessage(PhoneNumberStatusReadMessage()) as PhoneNumberStatusResponse
        } catch (ex: Exception) {
            MeasurementKitTag.DEFAULT.error { "BackgroundPhoneNumberValidationPlugin failed to read phone number status: $ex" }
            // Returning before lastValidation is set means the next trigger retries the read at
            // once.
            return
        }
        // Set before the validation request, so a failed request is not retried until the interval
        // passes or a reset clears the timestamp.
        lastValidation = Timestamp()

        val validationStatus = phoneNumberStatusResponse.validationStatus
        if (validationStatus is ValidationStatus.Verified &&
            validationStatus.authenticityCheckState == AuthenticityCheckState.NotYetValidated) {
            try {
                MeasurementKitTag.DEFAULT.info { "BackgroundPhoneNumberValidationPlugin requesting phone number validation" }
                pluginContext.runtime.sendMessage(PhoneNumberValidationMessage())
                MeasurementKitTag.DEFAULT.info { "BackgroundPhoneNumberValidationPlugin phone number validation requested" }
            } catch (ex: Exception) {
                MeasurementKitTag.DEFAULT.error { "BackgroundPhoneNumberValidationPlugin phone number validation failed: $ex" }
            }
        }
    }
}
