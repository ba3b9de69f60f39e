package app.client.call

import io.ktor.client.call.HttpClientCall
import io.ktor.client.request.HttpRequest
import io.ktor.http.Headers
import io.ktor.http.HttpMethod
import io.ktor.http.Url
import io.ktor.http.content.OutgoingContent
import io.ktor.util.Attributes
import kotlin.coroutines.CoroutineContext

/**
 * Every member but [call] forwards to origin, so this reports exactly what originCall.request
 * returned; [call] is the delegating call that owns this request.
 */
class CallDelegate(
    override val call: HttpClientCall,
    private val origin: HttpRequest,
): HttpRequest {

    override val attributes: Attributes
        get() = origin.attributes

    override val headers: Headers
        get() = origin.headers

    override val coroutineContext: CoroutineContext
        get() = origin.coroutineContext

    override val url: Url
        get() = origin.url

    override val method: HttpMethod
        get() = origin.method

    override val content: OutgoingContent
        get() = origin.content
}
