package plugins

import client.Client
import io.ktor.client.plugins.HttpCallValidatorConfig
import io.ktor.client.plugins.HttpClientPlugin
import io.ktor.util.AttributeKey
import io.ktor.util.Attributes

/**
 * A ktor client plugin, with its configuration type [C] and plugin type [P], installed into a
 * [Client] (see ProfileActions kind 2).
 */
@Suppress("UNCHECKED_CAST")
class ClientPlugin<C, P>(plugin: HttpClientPlugin<*, *>) {
    private val plugin = plugin as HttpClientPlugin<Any, Any>

    /** The key the plugin is installed under. */
    val key: AttributeKey<Any>
        get() = plugin.key

    /** Makes the plugin with a configuration that [configure] fills in. */
    fun prepare(configure: (Any?) -> Any?): Any = plugin.prepare { configure(this) }

    /** Installs [pluginData], made by [prepare], into [scope]'s client. */
    fun install(pluginData: Any, scope: Client) = plugin.install(pluginData, scope.httpClient)
}

/** The attribute keys ktor keeps a client's plugins under. */
object PluginAttributes {
    /**
     * The map of the plugins installed in a client, by plugin key: the registry ktor's
     * HttpClient.plugin and pluginOrNull read.
     */
    val INSTALLED: AttributeKey<Attributes> = AttributeKey<Attributes>("ApplicationPluginRegistry")
}

/** The configuration of ktor's response validation. */
typealias ResponseValidatorConfig = HttpCallValidatorConfig
