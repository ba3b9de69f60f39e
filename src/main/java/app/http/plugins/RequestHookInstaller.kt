/*
 * Registers the handler in the Transform phase of the client's request pipeline, calling it on
 * each request with a fresh ListItem, the request builder and the current subject.
 */
package app.http.plugins

import io.ktor.client.HttpClient
import io.ktor.client.request.HttpRequestBuilder as RequestBuilder
import io.ktor.client.request.HttpRequestPipeline.Phases as RequestPhases

/**
 * An installer that invokes [handler] when a request is intercepted.
 */
internal object RequestHookInstaller : PluginHook<suspend (ListItem, RequestBuilder, Any) -> Unit> {

    override fun install2(
        client: HttpClient,
        handler: suspend (content: ListItem, request: RequestBuilder, subject: Any) -> Unit
    ) {
        client.requestPipeline.intercept(RequestPhases.Transform) {
            handler(ListItem(), context, subject)
        }
    }
}
