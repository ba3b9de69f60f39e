package app.http.charset

import app.http.plugins.PluginHook
import io.ktor.client.HttpClient
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.HttpRequestPipeline

/** Hooks of the request pipeline. */
object HttpSendPhases {
    /**
     * Runs its handler when a request body is rendered, with the request and its body; a non-null
     * result replaces the body.
     */
    val send: PluginHook<suspend (HttpRequestBuilder, Any) -> Any?> = object : PluginHook<suspend (HttpRequestBuilder, Any) -> Any?> {
        override fun install2(client: HttpClient, handler: suspend (HttpRequestBuilder, Any) -> Any?) {
            client.requestPipeline.intercept(HttpRequestPipeline.Render) { body ->
                val replaced = handler(context, body)
                if (replaced != null) proceedWith(replaced)
            }
        }
    }
}
