package com.taldatix.measurementkit.module.provider

import format.JsonFormat
import format.TypeToken
import io.ktor.client.HttpClient
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.http.HttpMethod

/*
 * The requests of RequestsKt in the form that takes the client as the first argument and the
 * caller's request block as any one-argument function of the request builder.
 */

/** Runs [block] with the provider's configured client passed as its argument. */
internal suspend fun <T> MeasurementKitRestProvider.withHttpClient(block: suspend (HttpClient) -> T): T =
    withConfiguredClient(block)

@Suppress("UNCHECKED_CAST")
private fun headerPairs(headers: Iterable<*>?): List<Pair<String, List<String>>> =
    headers?.map { it as Pair<String, List<String>> } ?: emptyList()

/** A GET of [path] with the query [parameters]. */
suspend fun sendRequest(
    client: HttpClient,
    path: String,
    responseType: TypeToken<Any>,
    parameters: Iterable<Pair<String, List<String>>>,
    headers: Iterable<*>?,
    authToken: String?,
    verifier: String?,
    block: (HttpRequestBuilder) -> Any?,
): Any = client.sendRequest(
    method = HttpMethod.Get,
    path = path,
    responseType = responseType,
    parameters = parameters,
    headers = headerPairs(headers),
    authToken = authToken,
    verifier = verifier,
    block = { block(this) },
)

/** A POST of the body made by [bodyFactory]. */
suspend fun sendRequestWithBody(
    client: HttpClient,
    url: String,
    deserializer: TypeToken<Any>?,
    headers: Iterable<*>?,
    bearerToken: String?,
    codeVerifier: String?,
    bodyFactory: (JsonFormat) -> Any?,
    block: (HttpRequestBuilder) -> Any?,
): Any = client.sendRequestWithBody(
    url, requireNotNull(deserializer) { "No response type for $url" }, headerPairs(headers),
    bearerToken, codeVerifier, bodyFactory
) { block(this) }

/** A PUT of the body made by [bodyFactory]. */
suspend fun sendRequestWithHeaders(
    client: HttpClient,
    url: String,
    deserializer: TypeToken<Any>?,
    headers: Iterable<*>?,
    bearerToken: String?,
    codeVerifier: String?,
    bodyFactory: (JsonFormat) -> Any?,
    block: (HttpRequestBuilder) -> Any?,
): Any = client.sendRequestWithHeaders(
    url, requireNotNull(deserializer) { "No response type for $url" }, headerPairs(headers),
    bearerToken, codeVerifier, bodyFactory
) { block(this) }

/** A PATCH of the body made by [bodyFactory]. */
suspend fun sendRequestWithForm(
    client: HttpClient,
    url: String,
    deserializer: TypeToken<Any>?,
    headers: Iterable<*>?,
    bearerToken: String?,
    codeVerifier: String?,
    bodyFactory: (JsonFormat) -> Any?,
    block: (HttpRequestBuilder) -> Any?,
): Any = client.sendRequestWithForm(
    url, requireNotNull(deserializer) { "No response type for $url" }, headerPairs(headers),
    bearerToken, codeVerifier, bodyFactory
) { block(this) }

/**
 * A request body factory kept under a name: it makes the body in the client's format when the
 * request is sent.
 */
class RestRequestOptions(private val factory: (JsonFormat) -> Any?) : (JsonFormat) -> Any? {
    override fun invoke(format: JsonFormat): Any? = factory(format)
}
