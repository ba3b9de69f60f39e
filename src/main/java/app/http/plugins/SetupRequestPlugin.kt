package app.http.plugins

import io.ktor.client.HttpClient
import io.ktor.client.request.HttpRequestBuilder as RequestBuilder
import io.ktor.client.request.HttpRequestPipeline.Phases as RequestPhases

object SetupRequestPlugin : PluginHook<suspend (RequestBuilder) -> Unit> {

    override fun install2(client: HttpClient, handler: suspend (builder: RequestBuilder) -> Unit) {
        // Runs on every request during the Before phase, passing the pipeline's request builder.
        client.requestPipeline.intercept(RequestPhases.Before) {
            handler(context)
        }
    }
}
