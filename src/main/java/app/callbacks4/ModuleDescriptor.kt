package app.callbacks4

import app.retry.RetryPolicy
import app.messaging2.ProviderListener
import background.AnalyticsModule

/**
 * A module bundles providers, plugins and metadata that can be registered with a runtime.
 */
interface ModuleDescriptor<S : ConnectionState> {
    val identifier: RetryPolicy

    /**
     * The fully qualified name keeps a same-named type in this package from being picked up.
     */
    val capabilities: kotlin.collections.Capabilities

    /**
     * Providers surfaced by the module.
     */
    val dependencies: Iterable<ProviderListener>

    /**
     * Plug-ins contributed by the module.
     */
    val listeners: Iterable<AnalyticsModule<S>>

    /**
     * Execution order for the module.
     */
    val order: Int
}
