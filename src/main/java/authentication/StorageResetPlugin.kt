package authentication

import background.AnalyticsModule
import background.ResponderListener
import lanvibex.cache.Feature
import app.callbacks4.ConnectionState
import app.callbacks4.RuntimeBase
import com.taldatix.measurementkit.module.provider.PersistentStorageProvider
import app.logging.AccountEvent
import app.logging.Availability
import org.lanvibex.foundation.platform.PlatformIntent
import app.logging.PowerState
import app.logging.checkAvailability
import app.logging.checkLevel
import app.logging.checkState

/**
 * Plugin responsible for resetting persistent storage when a sign-out message is received.
 */
class StorageResetPlugin : ResponderListener<SignOutMessage, Unit>, AnalyticsModule {

    /**
     * Only attach assigns this, and onMessage reads it, so attach must run before any
     * SignOutMessage arrives or the lateinit read throws.
     */
    private lateinit var context: RuntimeBase<*>.PluginContext

    /**
     * Routes SignOutMessage to onMessage; the responder replies with Unit, matching the listener's
     * second type argument.
     */
    override val messageClass = SignOutMessage::class

    /**
     * False tells the caller this plugin did not handle the error.
     */
    override fun onError(error: Throwable): Boolean {
        // No error handling logic; return false by default
        return false
    }

    override fun onStart() {
        // No action required on start
    }

    override fun onStop() {
        // No action required on stop
    }

    override fun activate() {
        // No action required on initialize
    }

    /**
     * Availability requests, account events and power-state responses all go unchanged to the
     * shared logging checks.
     */
    override fun onAvailabilityChanged(availability: Availability) {
        checkAvailability(availability)
    }

    override fun onLevelChanged(level: AccountEvent) {
        checkLevel(level)
    }

    override fun onResume() {
        // No action required on resume
    }

    override fun onStateChanged(state: PowerState) {
        checkState(state)
    }

    override fun onFeatureChanged(feature: Feature, enabled: Boolean) {
        // Handle feature changes
        super.onFeatureChanged(feature, enabled)
    }

    override fun onPause() {
        // No action required on pause
    }

    override fun onTerminate() {
        // No action required on finish
    }

    override fun onDispose() {
        // No action required on destroy
    }

    override fun onMessage(message: String?) {
        // No action required on token change
    }

    override fun onBackgroundFetch() {
        // No action required on reset
    }

    /**
     * Handles incoming [SignOutMessage] and resets persistent storage.
     *
     * @param message The [SignOutMessage] received.
     */
    override suspend fun onMessage(message: SignOutMessage) {
        // Retrieve the persistent storage provider and reset storage when signing out
        context.resolve(PersistentStorageProvider::class).reset(false)
    }

    override fun onIntent(intent: PlatformIntent) {
        // Handle intent if needed (currently no-op)
    }

    override fun onConfiguration(configuration: Map<String, String>) {
        // Handle configuration changes
        super.onConfiguration(configuration)
    }

    override fun onLowMemory() {
        // No action required for low memory
    }

    override fun requiredDependencies(): Array<String> {
        // No additional permissions required
        return emptyArray()
    }

    /**
     * Each call replaces the stored context, so onMessage always uses the most recently set one.
     */
    override fun attach(context: RuntimeBase<*>.PluginContext) {
        this.context = context
    }

    override fun onStateChanged(fromState: ConnectionState, toState: ConnectionState) {
        // Handle connection state changes
        super.onStateChanged(fromState, toState)
    }
}
