package app.http.plugins

import client.HttpClient
import request.RequestBuilder
import request.RequestPhases

object SetupRequestPlugin : PluginHook<suspend (RequestBuilder) -> Unit> {

    override fun install2(client: HttpClient, handler: suspend (builder: RequestBuilder) -> Unit) {
        // Runs on every request during the Setup phase, passing the pipeline's request builder.
        client.requestPipeline.intercept(RequestPhases.Setup) {
            handler(context)
        }
    }
}
