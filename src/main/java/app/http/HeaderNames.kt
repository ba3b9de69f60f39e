package app.http

import io.ktor.http.ContentType
import io.ktor.http.Headers
import io.ktor.http.HeadersBuilder

/** The headers of a request or of one form part (ktor's [Headers]). */
typealias HeaderRegistry = Headers

/** Builds a [HeaderRegistry]; the argument is the initial capacity. */
typealias HeaderBuilder = HeadersBuilder

/** Adds [value] to the values of the header [name]. */
fun HeadersBuilder.add(name: String, value: String) = append(name, value)

/** The content types the uploads send. */
object ContentTypes {
    /** Raw bytes: application/octet-stream. */
    val octetStream: ContentType = ContentType.Application.OctetStream
}
