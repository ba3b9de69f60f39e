package plugin

import app.callbacks4.ConnectionState
import app.callbacks4.RuntimeBase
import background.AnalyticsModule
import rest.RestProvider

/**
 * Base of the runtime plug-ins that answer messages with calls to the backend. It keeps the
 * context the runtime attaches it with (S is the runtime's state type) and gives access to the
 * runtime and its REST client. The lifecycle hooks keep the defaults of [AnalyticsModule].
 */
abstract class PluginBase<S : ConnectionState> : AnalyticsModule {

    /**
     * Set by [attach]; reading it before the runtime attached the plug-in throws.
     */
    lateinit var context: RuntimeBase<*>.PluginContext
        private set

    override fun attach(context: RuntimeBase<*>.PluginContext) {
        this.context = context
    }

    /** The runtime as this plug-in sees it: its providers, scope and message bus. */
    fun runtime(): RuntimeBase<*>.PluginContext = context

    /** The client of the backend's REST API. */
    fun apiClient(): RestProvider = context.resolve(RestProvider::class)
}
