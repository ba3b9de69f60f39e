package client

/** A request being built, whose headers a plugin copies or rewrites. */
typealias HttpRequestSource = io.ktor.client.request.HttpRequestBuilder
