/*
 * Delegate holding a string map. When a different map is assigned, it passes the map to the
 * runtime's providers, then to its analytics plugins, then to its lifecycle listeners.
 */
package app.callbacks4

import background.AnalyticsModule
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

/**
 * Configuration observer wiring for runtime attribute updates.
 */
class ConfigurationObserver(
    initial: Map<String, String>,
    private val runtime: RuntimeBase<*>
) : ObservableProperty<Map<String, String>>(initial) {
    override fun afterChange(
        property: KProperty<*>,
        oldValue: Map<String, String>,
        newValue: Map<String, String>
    ) {
        // Maps are compared by content, so assigning equal entries notifies no one.
        if (oldValue == newValue) return
        @Suppress("UNCHECKED_CAST")
        val runtime = runtime as RuntimeBase<ConnectionState>
        val values = newValue
        runtime.providers.forEach { it.provider.onConfiguration(values) }
        // Only plugins that are AnalyticsModule instances receive the map. Other plugins are
        // skipped.
        runtime.plugins
            .asSequence()
            .mapNotNull { it as? AnalyticsModule }
            .forEach { analytics ->
                analytics.onConfiguration(values)
            }
        runtime.lifecycleListeners.forEach { wrapper ->
            wrapper.onAttributes(runtime, values)
        }
    }
}
