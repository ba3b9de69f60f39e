/*
 * Keeps the country code in persistent storage current by sending every trigger (start,
 * configuration, availability, connection state, successful message results, storage changes) into
 * updateCountryCode. That method resolves a code from the last access-token response, then the
 * configured override, then the SIM or network country. Only when all three are null does it
 * launch a guess job that sends CountryCodeMessage. The scheduleJob and guessJob fields stop
 * duplicate work from running at once, and a failed guess is retried after five seconds. attach
 * must run first, because both lateinit fields are read everywhere else.
 */
package app.configuration

import android.content.Context
import android.telephony.TelephonyManager
import app.callbacks4.ConnectionState
import app.callbacks4.RuntimeBase
import app.core2.Result
import app.device.ConfigKey
import app.device.MeasurementKit
import app.logging.ActivityState
import app.logging.Availability
import app.observable.MeasurementKitTag
import app.observable.observe
import background.AnalyticsModule
import background.MessageHandler
import com.taldatix.measurementkit.module.common.RestException
import com.taldatix.measurementkit.module.provider.PersistentStorage
import com.taldatix.measurementkit.module.provider.PersistentStorageProvider
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.lanvibex.foundation.LanviBexMessage
import java.util.concurrent.CancellationException
import kotlin.reflect.KClass
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

class CountryObserverPlugin : AnalyticsModule, MessageHandler {
    private lateinit var context: RuntimeBase<*>.PluginContext
    private lateinit var persistentStorage: PersistentStorageProvider

    /**
     * Job performing delayed country code evaluation.
     */
    private var scheduleJob: Job? = null

    /**
     * Job performing country code guessing update.
     */
    private var guessJob: Job? = null

    /**
     * Declares FetchConfigurationMessage as the message type this handler works with.
     */
    override fun getMessageType(): KClass<FetchConfigurationMessage> = FetchConfigurationMessage::class

    override fun attach(context: RuntimeBase<*>.PluginContext) {
        this.context = context
        persistentStorage = context.resolve(PersistentStorageProvider::class)
    }

    /**
     * Schedule a change of the country code after a delay.
     *
     * @param delay The delay before triggering the update.
     */
    private fun scheduleUpdate(delay: Duration) {
        // A pending delayed evaluation is kept as it is, so a second request does not restart its
        // timer.
        if (scheduleJob?.isActive == true) return
        // When the activity state is not Active, no retry is scheduled, and a later trigger must
        // start the evaluation.
        if (context.scheduler.getState().activityState == ActivityState.Active) {
            scheduleJob = context.launchJob("evaluateCountryCode", false, true) {
                try {
                    delay(delay)
                    updateCountryCode()
                } catch (error: CancellationException) {
                    // A cancelled evaluation ends quietly.
                } finally {
                    // Clearing the field in finally lets the next scheduleUpdate start a new job.
                    scheduleJob = null
                }
            }
        }
    }

    /**
     * Observe local country code changes.
     */
    override fun activate() {
        // updateCountryCode only writes when the code differs, so an unchanged code is never
        // rewritten.
        persistentStorage.observe(PersistentStorage::countryCode, false) { _, _ ->
            context.scope.launch { updateCountryCode() }
        }
    }

    /**
     * Resolve the country code using appropriate strategy.
     *
     * @param guessedCode An optional country code from guessing strategy.
     *
     * @return The country code to use for operation.
     */
    private fun resolveCountryCode(guessedCode: String?): String? {
        // A code from the last token response wins, so "DE" there beats an override of "FR".
        // Without either, a SIM value of "us" gives "US".
        val lastCode = persistentStorage.lastAccessTokenResponse?.countryCode
        val maybeCountryCode = lastCode
            ?: context.configuration[ConfigKey.CountryCodeOverride.value]
            ?: hostCountryCode()
        // The guessed code is used only when all three fixed sources are null.
        return if (maybeCountryCode != null) maybeCountryCode else guessedCode
    }

    /**
     * The country of the SIM card, else of the mobile network; null when neither is known.
     */
    private fun hostCountryCode(): String? {
        // A missing telephony service returns null, which leaves guessing as the only source.
        val telephonyManager = context.scheduler.getContext()
            .getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager? ?: return null
        // Only two-letter values count, so a blank SIM value falls through to the network country.
        // The result is uppercased, for example "fr" becomes "FR".
        return (telephonyManager.simCountryIso?.takeIf { it.length == 2 }
            ?: telephonyManager.networkCountryIso?.takeIf { it.length == 2 })?.uppercase()
    }

    /**
     * Update the country code if necessary.
     */
    private fun updateCountryCode() {
        // The evaluation runs now, so any delayed retry still waiting is no longer needed.
        scheduleJob?.cancel()
        scheduleJob = null
        val guessedCode = resolveCountryCode(guessedCode = null)
        if (guessedCode == null) {
            // Only one guess runs at a time, and further calls while it is active do nothing.
            if (guessJob?.isActive == true) return
            guessJob = context.launchJob("guessCountryCode", false, true) {
                try {
                    // The guess is passed through resolveCountryCode again, so a fixed source that
                    // appeared meanwhile still wins. The result is stored even when it is null.
                    val guessed = context.sendMessage(CountryCodeMessage()) as String?
                    persistentStorage.countryCode = resolveCountryCode(guessedCode = guessed)
                } catch (error: RestException) {
                    MeasurementKitTag.DEFAULT.error { "Country code guess failed: $error" }
                    // Only a RestException triggers the retry, and any other exception leaves this
                    // catch.
                    scheduleUpdate(delay = 5.seconds)
                } finally {
                    guessJob = null
                }
            }
        } else {
            // A fixed code makes any guess still running obsolete.
            guessJob?.cancel()
            guessJob = null
            if (persistentStorage.countryCode != guessedCode) {
                // This write fires the storage observer from activate, which runs this method
                // again. That second pass finds the code equal and stops.
                persistentStorage.countryCode = guessedCode
            }
        }
    }

    override fun onConfiguration(configuration: Map<String, String>) = super.onConfiguration(configuration).also {
        // Before start, onStart does the first evaluation instead.
        if (context.isStarted()) updateCountryCode()
    }

    override fun onStart() {
        updateCountryCode()
    }

    /**
     * The argument is ignored, and the code is resolved again from its sources.
     */
    fun onCountryChanged(countryCode: String?): Unit = updateCountryCode()

    override fun onAvailabilityChanged(availability: Availability) {
        super.onAvailabilityChanged(availability)
        // Availability None cancels only the delayed retry, and a running guessJob continues.
        if (availability != Availability.None) updateCountryCode() else {
            scheduleJob?.cancel()
            scheduleJob = null
        }
    }

    override fun onStateChanged(fromState: ConnectionState, toState: ConnectionState) = super.onStateChanged(fromState, toState).also {
        updateCountryCode()
    }

    override fun onMessageResult(message: LanviBexMessage<*>, result: Result<*>) {
        // Failed results do not trigger a new evaluation.
        if (result is Result.Success) {
            updateCountryCode()
        }
    }
}
