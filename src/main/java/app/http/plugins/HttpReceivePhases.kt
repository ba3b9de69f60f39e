package app.http.plugins

import io.ktor.client.HttpClient
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpResponseContainer
import io.ktor.client.statement.HttpResponsePipeline
import io.ktor.utils.io.ByteReadChannel

/** Hooks of the response pipeline. */
object HttpReceivePhases {
    /**
     * Runs its handler when a response body is read as a String, with the response and its raw
     * body; the handler's text becomes the body.
     */
    val receive: PluginHook<suspend (HttpResponse, ByteReadChannel) -> String> = object : PluginHook<suspend (HttpResponse, ByteReadChannel) -> String> {
        override fun install2(client: HttpClient, handler: suspend (HttpResponse, ByteReadChannel) -> String) {
            client.responsePipeline.intercept(HttpResponsePipeline.Transform) { container ->
                val body = container.response
                if (container.expectedType.type != String::class || body !is ByteReadChannel) return@intercept
                proceedWith(HttpResponseContainer(container.expectedType, handler(context.response, body)))
            }
        }
    }
}
