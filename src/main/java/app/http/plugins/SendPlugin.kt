package app.http.plugins

import call.ClientCall
import client.HttpClient
import extensions.Callbacks
import extensions.SendSender
import extensions.installedPluginsKey
import kotlinx.coroutines.CoroutineScope
import request.RequestBuilder
import kotlin.coroutines.CoroutineContext

// Registers the handler as an interceptor of the installed Callbacks plugin
object SendPlugin : PluginHook<suspend (SendPlugin.SenderScope, RequestBuilder) -> ClientCall> {

    override fun install2(
        client: HttpClient,
        handler: suspend (scope: SenderScope, request: RequestBuilder) -> ClientCall
    ) {
        // The Callbacks plugin must already be installed. Otherwise this fails with
        // IllegalStateException, pointing to the install call.
        val plugin = client.attributes.getOrNull(installedPluginsKey)?.getOrNull(Callbacks.SendPluginKey)
            ?: error(
                "Plugin ${Callbacks.Companion} is not installed. Consider using " +
                        "`install(${Callbacks.SendPluginKey})` in client config first."
            )

        // Each send wraps its sender in a new SenderScope tied to the client's coroutine context.
        plugin.interceptors.add { sender, request ->
            handler(SenderScope(sender, client.coroutineContext), request)
        }
    }

    class SenderScope(
        httpSendSender: SendSender,
        coroutineContext: CoroutineContext
    ) : CoroutineScope {

        val sender: SendSender = httpSendSender

        override val coroutineContext: CoroutineContext = coroutineContext
    }
}
