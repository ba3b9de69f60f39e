package app.http.plugins

import io.ktor.client.HttpClient
import io.ktor.util.AttributeKey

/**
 * A builder for plugins. Received from the plugin itself within a plugin's [body][ClientPlugin.body].
 * */
public class PluginBuilder<PluginConfig : Any>(
    key: AttributeKey<PluginInstance<PluginConfig>>,
    public val client: HttpClient,
    public val pluginConfig: PluginConfig,
) {
    /**
     * ClientPlugin.install fills this list through the plugin body, then installs the hooks in
     * insertion order.
     */
    internal val hooks = ArrayList<HookEntry<Any?>>()

    // Handed to the plugin instance, which runs it when closed
    public val cleanup: () -> Unit = {}

    /**
     * Adds a handler for the given [hook].
     */
    @Suppress("UNCHECKED_CAST")
    public fun <HookHandler> addHook(
        hook: PluginHook<HookHandler>,
        handler: HookHandler
    ) {
        // The handler's type is erased here, and HookEntry keeps each handler paired with the hook
        // that typed it.
        hooks += HookEntry(hook as PluginHook<Any?>, handler)
    }
}
