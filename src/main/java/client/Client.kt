package client

import io.ktor.client.HttpClient
import io.ktor.client.plugins.HttpClientPlugin
import io.ktor.util.AttributeKey
import io.ktor.util.Attributes
import java.util.concurrent.ConcurrentHashMap

/**
 * A ktor client together with the configure blocks of the plugins installed into it later
 * (see ProfileActions kind 2).
 */
class Client(val httpClient: HttpClient, val config: ClientPluginConfigurations = ClientPluginConfigurations()) {
    /** The client's attributes; ktor keeps its installed plugins there. */
    val attributes: Attributes
        get() = httpClient.attributes
}

/**
 * Makes the attribute map a client keeps its installed plugins in: a concurrent one, since
 * plugins may be looked up from any request's thread.
 */
class AttributeMapFactory(val kind: Int) : () -> Attributes {
    override fun invoke(): Attributes = Attributes(concurrent = true)
}

/** The configure blocks registered for a client's plugins, by plugin key. */
class ClientPluginConfigurations {
    /** A block receives the plugin's configuration object. */
    val pluginConfigurations: MutableMap<AttributeKey<*>, (Any?) -> Unit> = ConcurrentHashMap()

    /** Adds [configure] for [plugin], to run after the blocks registered for it before. */
    @Suppress("UNCHECKED_CAST")
    fun <C : Any> register(plugin: HttpClientPlugin<C, *>, configure: C.() -> Unit) {
        val previous = pluginConfigurations[plugin.key]
        pluginConfigurations[plugin.key] = { config -> previous?.invoke(config); configure(config as C) }
    }
}
