package app.callbacks4

import background.AnalyticsModule
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

/**
 * Configuration observer wiring for runtime attribute updates.
 */
class ConfigurationObserver(
    initial: Map<String, Any?>,
    private val runtime: RuntimeBase<*>
) : ObservableProperty<Map<String, Any?>>(initial) {
    override fun afterChange(
        property: KProperty<*>,
        oldValue: Map<String, Any?>,
        newValue: Map<String, Any?>
    ) {
        // Maps are compared by content, so reassigning an equal configuration notifies nobody.
        if (oldValue == newValue) return
        val runtime = runtime
        val values = newValue
        // Providers are notified first, then analytics plugins, then lifecycle listeners; all
        // receive the same map.
        runtime.providers.forEach { it.provider.onConfiguration(values) }
        // Only plugins that are AnalyticsModule instances are notified; other plugins are skipped.
        runtime.plugins
            .asSequence()
            .mapNotNull { it as? AnalyticsModule<*> }
            .forEach { analytics ->
                @Suppress("UNCHECKED_CAST")
                (analytics as AnalyticsModule<ConnectionState>).onConfiguration(values)
            }
        runtime.lifecycleListeners.forEach { wrapper ->
            @Suppress("UNCHECKED_CAST")
            (wrapper as ListenerWrapper<ConnectionState>).onAttributes(runtime, values)
        }
    }
}
