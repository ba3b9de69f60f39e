/*
 * Presents an HttpResponse whose parts come from three places: body bytes from the supplied block,
 * headers from the separately passed set, and status, version and timestamps from the original
 * response. ClientCall builds one in its init block and passes itself, so the response points back
 * to that wrapper.
 */
package app.client.call

import io.ktor.client.call.HttpClientCall
import io.ktor.client.statement.HttpResponse
import io.ktor.http.Headers
import io.ktor.http.HttpProtocolVersion
import io.ktor.http.HttpStatusCode
import io.ktor.util.date.GMTDate
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.InternalAPI
import kotlin.coroutines.CoroutineContext

class ResponseData(
    private val clientCall: ClientCall,
    private val block: () -> ByteReadChannel,
    private val origin: HttpResponse,
    private val responseHeaders: Headers,
) : HttpResponse() {
    /**
     * Captured once at construction; coroutineContext keeps returning this value.
     */
    override val coroutineContext: CoroutineContext = origin.coroutineContext

    /**
     * Returns the wrapping ClientCall, not origin.call, so response.call leads back to the
     * wrapper.
     */
    override val call: HttpClientCall
        get() = clientCall

    /**
     * block is invoked again on every read; its result is not cached.
     */
    @InternalAPI
    override val rawContent: ByteReadChannel
        get() = block()

    /**
     * These are the headers passed in, not origin.headers.
     */
    override val headers: Headers
        get() = responseHeaders

    override val requestTime: GMTDate
        get() = origin.requestTime

    override val status: HttpStatusCode
        get() = origin.status

    override val responseTime: GMTDate
        get() = origin.responseTime

    override val version: HttpProtocolVersion
        get() = origin.version
}
