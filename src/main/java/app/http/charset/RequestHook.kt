package app.http.charset

import io.ktor.client.request.HttpRequestBuilder
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.content.TextContent
import io.ktor.http.contentType
import io.ktor.http.withCharset
import java.nio.charset.Charset

/**
 * Sets Accept-Charset to [acceptCharset] on requests that have none, and sends a String body as
 * text in [requestCharset] (plain text when the request names no content type). Bodies of other
 * types, and non-text content types, are left as they are.
 */
class RequestHook(
    private val acceptCharset: String,
    private val requestCharset: Charset,
    @Suppress("UNUSED_PARAMETER") unused: Any?,
) : suspend (HttpRequestBuilder, Any) -> Any? {
    override suspend fun invoke(request: HttpRequestBuilder, body: Any): Any? {
        if (request.headers[HttpHeaders.AcceptCharset] == null) {
            request.headers[HttpHeaders.AcceptCharset] = acceptCharset
        }
        if (body !is String) return null
        val contentType = request.contentType()
        if (contentType != null && contentType.contentType != ContentType.Text.Plain.contentType) return null
        val type = (contentType ?: ContentType.Text.Plain).withCharset(requestCharset)
        return TextContent(body, type)
    }
}
