package callback

import io.ktor.client.request.HttpRequestBuilder

/**
 * The request block a backend call passes when its caller gives none: it leaves the request as
 * the call built it (URL, parameters, headers, body), whatever [kind] of call it came from.
 */
class ResponseCallback(@JvmField val kind: Int) : (HttpRequestBuilder) -> Unit {
    override fun invoke(builder: HttpRequestBuilder) = Unit
}
