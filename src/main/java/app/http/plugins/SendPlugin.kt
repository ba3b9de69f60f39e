package app.http.plugins

import io.ktor.client.HttpClient
import io.ktor.client.call.HttpClientCall as ClientCall
import io.ktor.client.plugins.HttpSend
import io.ktor.client.plugins.pluginOrNull
import io.ktor.client.plugins.Sender as SendSender
import io.ktor.client.request.HttpRequestBuilder as RequestBuilder
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.CoroutineContext

// Registers the handler as an interceptor of the installed HttpSend plugin
object SendPlugin : PluginHook<suspend (SendPlugin.SenderScope, RequestBuilder) -> ClientCall> {

    override fun install2(
        client: HttpClient,
        handler: suspend (scope: SenderScope, request: RequestBuilder) -> ClientCall
    ) {
        // The HttpSend plugin must already be installed. Otherwise this fails with
        // IllegalStateException, pointing to the install call.
        val plugin = client.pluginOrNull(HttpSend)
            ?: error(
                "Plugin ${HttpSend.Plugin} is not installed. Consider using " +
                        "`install(${HttpSend.key})` in client config first."
            )

        // Each send wraps its sender in a new SenderScope tied to the client's coroutine context.
        plugin.intercept { request ->
            handler(SenderScope(this, client.coroutineContext), request)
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
