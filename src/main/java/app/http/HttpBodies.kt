package app.http

import io.ktor.client.request.HttpRequestBuilder
import io.ktor.http.HttpMethod
import io.ktor.http.content.OutgoingContent
import io.ktor.util.Attributes

/** A request as the HTTP logging sees it before it is sent. */
class HttpRequestBody(val builder: HttpRequestBuilder) {
    /** The attributes the request carries, such as its send counter. */
    fun key(): Attributes = builder.attributes

    val method: HttpMethod get() = builder.method

    val url: String get() = builder.url.buildString()

    val headers: List<Pair<String, List<String>>>
        get() = builder.headers.entries().map { (name, values) -> name to values }

    /** The body as text when it is held in memory, else null. */
    fun bodyText(): String? = when (val body = builder.body) {
        is OutgoingContent.ByteArrayContent -> body.bytes().decodeToString()
        is String -> body
        else -> null
    }
}

/** The outcome of a request as the HTTP logging sees it: the request it answers. */
class HttpResponseBody(private val request: HttpRequestBody) {
    fun request(): HttpRequestBody = request
}
