package http

/** Builds the headers of an HTTP message. */
typealias HeaderBuilder = io.ktor.http.HeadersBuilder
