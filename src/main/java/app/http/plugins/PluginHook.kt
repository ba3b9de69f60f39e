package app.http.plugins

import io.ktor.client.HttpClient

/**
 * A hook is an extension point for a plugin that allows it to add custom logic to the Http client.
 *
 * For example: to intercept a request or response
 */
public interface PluginHook<HookHandler> {

    /**
     * Installs a hook into the provided [client].
     */
    public fun install2(client: HttpClient, handler: HookHandler)
}
