package app.client.call

import io.ktor.client.HttpClient
import io.ktor.client.call.HttpClientCall
import io.ktor.http.Headers
import io.ktor.utils.io.ByteReadChannel

class ClientCall(
    client: HttpClient,
    block: () -> ByteReadChannel,
    originCall: HttpClientCall,
    responseHeaders: Headers,
) : HttpClientCall(client) {
    /**
     * Wraps fixed content in a block that returns it on every call.
     */
    constructor(client: HttpClient, content: ByteReadChannel, originCall: HttpClientCall, responseHeaders: Headers) :
            this(client, { content }, originCall, responseHeaders)

    /**
     * request and response are replaced: response content comes from block, everything else from
     * originCall.
     */
    init {
        request = CallDelegate(this, originCall.request)

        response = ResponseData(this, block, originCall.response, responseHeaders)
    }
}
