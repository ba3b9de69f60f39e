/*
 * Keeps the locally stored accepted terms in step with the backend and the analytics provider.
 * After attach resolves storage and the event sink, activate registers two observers on
 * acceptedTerms. The first starts a backend read when terms change. The second flushes the consent
 * flags and posts a write message for changes made locally. Resume, connection-state and
 * availability changes also start a read, which only proceeds while no terms are stored, the
 * activity is active and the kit is logged in. The isWritingTerms flag marks storage writes made
 * by the read job, so those terms are not posted back to the backend.
 */
package measurement.terms

import app.callbacks4.ConnectionState
import app.callbacks4.RuntimeBase
import app.device.MeasurementKit
import app.logging.ActivityState
import app.logging.Availability
import app.logging.checkAvailability
import app.observable.observe
import background.AnalyticsModule
import background.ResponderListener
import com.taldatix.measurementkit.model.terms.AcceptedTerms
import com.taldatix.measurementkit.model.terms.TermsCategory
import com.taldatix.measurementkit.module.provider.GeoLocationEventSink
import com.taldatix.measurementkit.module.provider.PersistentStorage
import com.taldatix.measurementkit.module.provider.PersistentStorageProvider
import com.taldatix.measurementkit.module.terms.WriteAcceptedTermsMessage
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlin.math.min
import kotlin.reflect.KClass
import kotlin.time.Duration.Companion.minutes
import org.lanvibex.foundation.LanviBexScheduleOptions
import org.lanvibex.model.common.OptionalResponse

/**
 * attach must run before activate or any lifecycle callback, because the lateinit fields are set
 * only there.
 */
internal class AcceptTermsPlugin : AnalyticsModule, ResponderListener<EnabledCategoriesMessage, Unit> {
    internal lateinit var persistentStorage: PersistentStorageProvider
    private lateinit var pluginProvider: GeoLocationEventSink
    internal lateinit var context: RuntimeBase<*>.PluginContext

    /** The kit's analytics provider, which takes the accepted terms' consent on flush. */
    internal val analyticsProvider: GeoLocationEventSink get() = pluginProvider

    /**
     * Raised only around the storage assignment in the read job, and restored to its previous
     * value afterwards.
     */
    private var isWritingTerms: Boolean = false

    /** True while the plugin writes terms itself, so no write message is posted for them. */
    internal val skipWrite: Boolean get() = isWritingTerms
    /**
     * Holds the current read job, so a second one is not launched while it is still active.
     */
    private var refreshJob: Job? = null

    override fun onStart() {}

    override fun activate() {
        // Ignores writes made by the read job; because canRefreshTerms requires no stored terms,
        // this only starts a read once the terms are cleared.
        persistentStorage.observe(PersistentStorage::acceptedTerms, false) { _, _ ->
            if (!isWritingTerms) {
                refreshTermsIfNecessary()
            }
        }
        // Terms accepted in the app (the usage consent screen, the terms reminder) go to the
        // analytics provider and to the backend; terms fetched from the backend are not sent back.
        persistentStorage.observe(PersistentStorage::acceptedTerms, false) { oldTerms, newTerms ->
            val terms = persistentStorage.acceptedTerms
            // The terms are re-read from storage rather than taken from newTerms, and a change to
            // null flushes nothing.
            if (oldTerms != newTerms && terms != null) {
                analyticsProvider.flush(
                    terms.categories.contains(TermsCategory.AnalyticsStorage),
                    terms.categories.contains(TermsCategory.AdUserData),
                )
                if (!skipWrite) context.postMessage(WriteAcceptedTermsMessage(terms), LanviBexScheduleOptions())
            }
        }
    }

    override fun onBackgroundFetch() {}

    override fun onPause() {}

    override fun onResume() {
        refreshTermsIfNecessary()
    }

    override fun onStop() {

    }

    override fun onTerminate() {

    }

    override fun onStateChanged(fromState: ConnectionState, toState: ConnectionState) {
        super.onStateChanged(fromState, toState)
        refreshTermsIfNecessary()
    }

    override fun onError(error: Throwable): Boolean {
        return false
    }

    override fun onMessage(message: String?) {

    }

    override fun onAvailabilityChanged(availability: Availability) {
        checkAvailability(availability)

        // checkAvailability runs for every change, but no read is started when the availability is
        // None.
        if (availability != Availability.None) {
            refreshTermsIfNecessary()
        }
    }

    /**
     * The conditions are checked here and again before each try, since the activity or login state
     * can change during the backoff delays.
     */
    private fun refreshTermsIfNecessary() {
        val refreshJob = refreshJob
        if (refreshJob?.isActive == true || !canRefreshTerms()) {
            return
        }

        this.refreshJob = context.launchJob("ReadAcceptedTerms", false, true) {
            val maxTries = 5
            // Failed tries wait 2000, 4000, 8000 and then 16000 ms. The fifth failure rethrows, so
            // the one-minute cap is not reached with five tries.
            var delayMillis = 1000L
            for (i in 0 until maxTries) {
                if (!canRefreshTerms()) {
                    break
                }

                try {
                    @Suppress("UNCHECKED_CAST")
                    val response = context.runtime.sendMessage(ReadAcceptedTermsMessage()) as OptionalResponse<AcceptedTerms>
                    val currentValue = response.response

                    // A null response or terms equal to the stored ones leave storage untouched,
                    // so neither observer fires.
                    if (currentValue != null && currentValue != persistentStorage.acceptedTerms) {
                        // The flag stays raised for the assignment, so observers running during it
                        // skip both the refresh and the write message. The finally block restores
                        // the flag even if the assignment throws.
                        val oldValue = isWritingTerms
                        isWritingTerms = true
                        try {
                            persistentStorage.acceptedTerms = currentValue
                        } finally {
                            isWritingTerms = oldValue
                        }
                    }
                } catch (throwable: Exception) {
                    // Only the last try's exception leaves the job; earlier ones lead to another
                    // try after a delay.
                    if (i == maxTries - 1) {
                        throw throwable
                    } else {
                        // Exponential backoff, capped at one minute.
                        delayMillis = min(1.minutes.inWholeMilliseconds, delayMillis * 2)
                        delay(delayMillis)
                    }
                }
            }
        }
    }

    /**
     * All three must hold: no stored terms, an active activity, and the LoggedIn kit state.
     */
    private fun canRefreshTerms(): Boolean {
        return persistentStorage.acceptedTerms == null
                && context.runtime.platformContext.getState().activityState == ActivityState.Active
                && context.state == MeasurementKit.LoggedIn
    }

    override fun onLowMemory() {

    }

    /**
     * Does nothing without a stored configuration, and a missing termsVersion becomes 0. The
     * stored terms then reach both observers, which flush them and post them to the backend.
     */
    override suspend fun onMessage(message: EnabledCategoriesMessage) {
        val configuration = persistentStorage.configuration
        if (configuration != null) {
            persistentStorage.acceptedTerms =
                AcceptedTerms(configuration.termsVersion ?: 0, message.enabledCategories)
        }
    }

    override val messageClass: KClass<EnabledCategoriesMessage>
        get() = EnabledCategoriesMessage::class


    override fun requiredDependencies(): Array<String> = emptyArray()

    override fun attach(context: RuntimeBase<*>.PluginContext) {
        this.context = context
        persistentStorage = context.resolve(PersistentStorageProvider::class)
        pluginProvider = context.resolve(GeoLocationEventSink::class)
    }
}
