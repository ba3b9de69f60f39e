/*
 * Holds a prepared plugin's key, config and body; close runs cleanup, a no-op until install
 * assigns it.
 */
package app.http.plugins

import io.ktor.util.AttributeKey
import java.io.Closeable

public class PluginInstance<PluginConfig : Any>(
    public val key: AttributeKey<PluginInstance<PluginConfig>>,
    public val config: PluginConfig,
    public val body: (PluginBuilder<PluginConfig>) -> Unit,
) : Closeable {

    public var cleanup: () -> Unit = {}

    override fun close() {
        cleanup()
    }
}
