/*
 * Defines a Ktor client plugin whose behavior is a body lambda run against a PluginBuilder:
 * prepare builds the configuration and wraps it in a PluginInstance, then install runs the body,
 * copies the builder's cleanup onto the instance and installs each collected hook into the client.
 */
package app.http.plugins

import io.ktor.client.HttpClient
import io.ktor.client.plugins.HttpClientPlugin
import io.ktor.util.AttributeKey
import io.ktor.util.reflect.TypeInfo
import kotlin.reflect.typeOf

public class ClientPlugin<PluginConfigT : Any>(
    name: String,
    public val createConfiguration: () -> PluginConfigT,
    public val body: (PluginBuilder<PluginConfigT>) -> Unit,
) : HttpClientPlugin<PluginConfigT, PluginInstance<PluginConfigT>> {
    override val key: AttributeKey<PluginInstance<PluginConfigT>> = AttributeKey(
        name,
        TypeInfo(
            PluginInstance::class,
            try {
                typeOf<PluginInstance<PluginConfigT>>()
            } catch (e: Throwable) {
                null
            }
        )
    )

    override fun install(plugin: PluginInstance<PluginConfigT>, scope: HttpClient) {
        val pluginBuilder = PluginBuilder(plugin.key, scope, plugin.config)
        plugin.body(pluginBuilder)
        plugin.cleanup = pluginBuilder.cleanup
        pluginBuilder.hooks.forEach { entry ->
            entry.hook.install2(scope, entry.handler)
        }
    }

    override fun prepare(block: PluginConfigT.() -> Unit): PluginInstance<PluginConfigT> {
        val configuration = createConfiguration().apply(block)
        return PluginInstance(key, configuration, body)
    }

}
