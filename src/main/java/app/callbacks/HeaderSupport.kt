package app.callbacks

import io.ktor.client.request.HttpRequestBuilder
import io.ktor.http.HeadersBuilder
import io.ktor.util.StringValuesBuilder

/** The headers of the request being built. */
internal fun HttpRequestBuilder.getHeaders(): HeadersBuilder = headers

/** Calls [body] with each header name and its values, in insertion order. */
internal fun StringValuesBuilder.forEachEntry(body: (String, List<String>) -> Unit) {
    entries().forEach { (name, values) -> body(name, values) }
}
