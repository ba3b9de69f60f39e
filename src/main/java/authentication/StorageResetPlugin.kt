package authentication

import background.AnalyticsModule
import background.ConfigurationHandler
import background.ResponderListener
import lanvibex.cache.Feature
import app.callbacks4.ConnectionState
import app.callbacks4.PluginContext
import com.taldatix.measurementkit.module.provider.PersistentStorageProvider
import app.logging.AccountEvent
import app.logging.Availability
import app.logging.Intent2
import app.logging.PowerState
import logging.checkAvailability
import logging.checkLevel
import logging.checkState

/**
 * Plugin responsible for resetting persistent storage when a sign-out message is received.
 */
class StorageResetPlugin : ResponderListener<SignOutMessage, Unit>, AnalyticsModule {

    /**
     * Only setContext assigns this, and onMessage reads it, so setContext must run before any
     * SignOutMessage arrives or the lateinit read throws.
     */
    private lateinit var context: PluginContext

    /**
     * Routes SignOutMessage to onMessage; the responder replies with Unit, matching the listener's
     * second type argument.
     */
    override val messageClass = SignOutMessage::class

    /**
     * False tells the caller this plugin did not handle the error.
     */
    override fun handleError(error: Throwable): Boolean {
        // No error handling logic; return false by default
        return false
    }

    override fun onStart() {
        // No action required on start
    }

    override fun onStop() {
        // No action required on stop
    }

    override fun onInitialize() {
        // No action required on initialize
    }

    /**
     * Availability requests, account events and power-state responses all go unchanged to the
     * shared logging checks.
     */
    override fun handleRequest(message: Availability) {
        checkAvailability(message)
    }

    override fun handleEvent(event: AccountEvent) {
        checkLevel(event)
    }

    override fun onResume() {
        // No action required on resume
    }

    override fun handleResponse(response: PowerState) {
        checkState(response)
    }

    override fun onSessionChanged(feature: Feature, value: Boolean) {
        // Handle feature changes
        ConfigurationHandler.handleFeature(feature)
    }

    override fun onPause() {
        // No action required on pause
    }

    override fun onFinish() {
        // No action required on finish
    }

    override fun onDestroy() {
        // No action required on destroy
    }

    override fun onTokenChanged(token: String?) {
        // No action required on token change
    }

    override fun onReset() {
        // No action required on reset
    }

    /**
     * Handles incoming [SignOutMessage] and resets persistent storage.
     *
     * @param message The [SignOutMessage] received.
     */
    override suspend fun onMessage(message: SignOutMessage) {
        // Retrieve the persistent storage provider and reset storage when signing out
        context.getProvider(PersistentStorageProvider::class).reset(false)
    }

    override fun onIntent(intent: Intent2) {
        // Handle intent if needed (currently no-op)
    }

    override fun onConfiguration(configuration: Map<*, *>) {
        // Handle configuration changes
        ConfigurationHandler.handleConfiguration(configuration)
    }

    override fun onLowMemory() {
        // No action required for low memory
    }

    override fun getPermissions(): Array<String> {
        // No additional permissions required
        return emptyArray()
    }

    /**
     * Each call replaces the stored context, so onMessage always uses the most recently set one.
     */
    override fun setContext(context: PluginContext) {
        this.context = context
    }

    override fun onStateChanged(oldState: ConnectionState?, newState: ConnectionState) {
        // Handle connection state changes
        ConfigurationHandler.handleState(oldState, newState)
    }
}
