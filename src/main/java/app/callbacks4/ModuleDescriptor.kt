package app.callbacks4

import app.callback.Service2
import app.messaging2.ProviderListener
import background.Plugin
import kotlinx.serialization.modules.SerializersModule

/**
 * A module bundles providers, plugins and metadata that can be registered with a runtime.
 */
interface ModuleDescriptor<S : ConnectionState> {
    /**
     * Serializers of the module's messages; the runtime joins those of all its modules.
     */
    val serializersModule: SerializersModule

    /**
     * Other modules this one needs; none when empty.
     */
    val requiredModules: List<Any>

    /**
     * Providers surfaced by the module.
     */
    val dependencies: Iterable<ProviderListener>

    /**
     * Plug-ins contributed by the module.
     */
    val listeners: Iterable<Plugin<S>>

    /**
     * Services run once the runtime has started; none by default.
     */
    val services: Iterable<Service2<S>>
        get() = emptyList()

    /**
     * Execution order for the module.
     */
    val order: Int
}
