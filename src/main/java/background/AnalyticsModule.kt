package background

import app.callbacks4.ConnectionState
import app.callbacks4.RuntimeBase
import app.logging.AccountEvent
import app.logging.Availability
import app.logging.PowerState
import lanvibex.cache.Feature
import org.lanvibex.foundation.platform.PlatformIntent

/**
 * A plugin of the LanviBex runtime. Modules contribute plugins (ModuleDescriptor.listeners); the
 * runtime attaches and configures each one when it is created, starts it once every key of
 * [requiredDependencies] is available, and then forwards the app and device lifecycle to every
 * running plugin. A plugin that also answers or observes messages implements ResponderListener or
 * MessageListener as well.
 *
 * Apart from [attach], every hook has a default that ignores the event, so a plugin only overrides
 * what it reacts to.
 */
interface AnalyticsModule {

    /** Hands the plugin its context; called once, before anything else. */
    fun attach(context: RuntimeBase<*>.PluginContext)

    /** Keys the runtime must know before this plugin is started; none by default. */
    fun requiredDependencies(): Array<String> = emptyArray()

    /** The plugin has been started: it runs from now on and receives the hooks below. */
    fun activate() {}

    /** The runtime configuration changed (also called once right after [attach]). */
    fun onConfiguration(configuration: Map<String, String>) {}

    /** A feature was switched on or off. */
    fun onFeatureChanged(feature: Feature, enabled: Boolean) {}

    /** The runtime state changed, e.g. from LoggedOut to LoggedIn. */
    fun onStateChanged(fromState: ConnectionState, toState: ConnectionState) {}

    fun onStart() {}

    fun onResume() {}

    fun onPause() {}

    fun onStop() {}

    fun onTerminate() {}

    fun onDispose() {}

    fun onLowMemory() {}

    /** A push message reached the app. */
    fun onMessage(message: String?) {}

    /** An intent reached the app. */
    fun onIntent(intent: PlatformIntent) {}

    /** The platform grants time for background work. */
    fun onBackgroundFetch() {}

    fun onAvailabilityChanged(availability: Availability) {}

    /** The battery level bucket changed. */
    fun onLevelChanged(level: AccountEvent) {}

    /** The battery state (charging or not) changed. */
    fun onStateChanged(state: PowerState) {}

    /**
     * An error was reported to the runtime. Returning true consumes it: later plugins and the
     * lifecycle listeners are not told.
     */
    fun onError(error: Throwable): Boolean = false
}

/** The runtime's name for its plugins; every plugin is an [AnalyticsModule]. */
typealias Plugin<S> = AnalyticsModule

/** Another name of [AnalyticsModule], used by plugins that answer messages. */
typealias ConfigurationHandler = AnalyticsModule
