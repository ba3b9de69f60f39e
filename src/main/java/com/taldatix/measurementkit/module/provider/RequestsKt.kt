package com.taldatix.measurementkit.module.provider

import app.api.ModelSerializers
import app.observable.MeasurementKitTag
import com.taldatix.measurementkit.module.common.RestException
import format.JsonFormat
import format.TypeToken
import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.call.body
import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.content.OutgoingContent
import io.ktor.http.takeFrom
import io.ktor.util.AttributeKey
import java.util.concurrent.ConcurrentHashMap
import kotlinx.serialization.SerializationException
import kotlinx.serialization.modules.SerializersModule
import net.jalvovia.HttpStatus
import org.lanvibex.model.CommonError

/** How many times a request has been sent (retries included). */
val requestCounterKey = AttributeKey<Int>("requestCounter")

/** When a request was started, in epoch milliseconds. */
val requestStartTimestampKey = AttributeKey<Long>("requestStartTimestamp")

/** The serializers module a client encodes and decodes with. */
val serialModuleKey = AttributeKey<SerializersModule>("serialModule")

// One JSON format per serializers module, created on first use.
private val serializerCache = ConcurrentHashMap<SerializersModule, JsonFormat>()

/**
 * With an engine passed in, the caller keeps ownership and must close it; the client only borrows
 * it. Without one the client creates an OkHttp engine and closes it together with itself.
 */
fun createClient(engine: HttpClientEngine?, configuration: HttpClientConfig<*>.() -> Unit): HttpClient =
    when (engine) {
        null -> HttpClient(OkHttp) { configuration() }
        else -> HttpClient(engine) { configuration() }
    }

/**
 * Steps run in a fixed order: URL, query parameters, headers, auth headers, body, then the
 * caller's block last, so the block sees and can overwrite everything set here.
 */
fun applyRequestOptions(
    builder: HttpRequestBuilder,
    url: String,
    queryParameters: Iterable<Pair<String, List<String>>>,
    headers: Iterable<Pair<String, List<String>>>,
    bearerToken: String?,
    codeVerifier: String?,
    serializer: JsonFormat,
    bodyFactory: ((JsonFormat) -> Any?)?,
    block: HttpRequestBuilder.() -> Unit
) {
    with(builder) {
        // A relative path keeps the scheme, host and port of the default request.
        this.url.takeFrom(url)
        // A parameter is appended once per value, so ("a", ["1", "2"]) yields a=1&a=2 and an empty
        // value list adds nothing.
        queryParameters.forEach { (name, values) ->
            values.forEach {
                this.url.parameters.append(name, it)
            }
        }
        headers.forEach { (name, values) -> values.forEach { this.headers.append(name, it) } }
        if (bearerToken != null) header("Authorization", "Bearer $bearerToken")
        if (codeVerifier != null) header("X-MeasurementKit-CodeVerifier", codeVerifier)
        // With no factory, or a factory returning null, no body is sent.
        bodyFactory?.invoke(serializer)?.let { applyBody(it) }
        block()
    }
}

private fun HttpRequestBuilder.applyBody(content: Any) {
    val outgoing = content as? OutgoingContent
        ?: throw IllegalArgumentException("Unsupported request body: ${content::class}")
    setBody(outgoing)
}

/**
 * The whole body is read into memory as bytes before decoding. A Unit response ignores the body.
 */
@Suppress("UNCHECKED_CAST")
suspend fun <T : Any> HttpClient.receiveResponse(
    deserializer: TypeToken<T>,
    response: HttpResponse
): T =
    try {
        val buffer = response.body<ByteArray>()
        if (deserializer.kClass == Unit::class) {
            Unit as T
        } else {
            getSerializer().decode(deserializer, buffer)
        }
    } catch (ex: SerializationException) {
        MeasurementKitTag.DEFAULT.warn { "Unable to decode response: ${ex.message}" }
        throw RestException(
            response.status.toHttpStatus(),
            CommonError.BadResponse(),
            ex.message
        )
    }

/**
 * Sends a request with [method] to [path] (relative to the client's default URL) and decodes the
 * response as [responseType]. The method is set after the caller's block, so the block cannot
 * change it.
 */
suspend fun <T : Any> HttpClient.sendRequest(
    method: HttpMethod,
    path: String,
    responseType: TypeToken<T>,
    parameters: Iterable<Pair<String, List<String>>> = emptyList(),
    headers: Iterable<Pair<String, List<String>>>,
    body: ((JsonFormat) -> Any?)? = null,
    authToken: String?,
    verifier: String?,
    block: HttpRequestBuilder.() -> Unit = {},
): T =
    HttpRequestBuilder()
        .also {
            applyRequestOptions(
                builder = it,
                url = path,
                queryParameters = parameters,
                headers = headers,
                bearerToken = authToken,
                codeVerifier = verifier,
                block = block,
                serializer = getSerializer(),
                bodyFactory = body
            )
            it.method = method
            it.attributes.put(requestStartTimestampKey, System.currentTimeMillis())
        }
        .let { HttpStatement(it, this@sendRequest).execute() }
        .let { receiveResponse(responseType, it) }

/** A POST of the body made by [body]. */
suspend fun <T : Any> HttpClient.sendRequestWithBody(
    url: String,
    deserializer: TypeToken<T>,
    headers: Iterable<Pair<String, List<String>>>,
    bearerToken: String?,
    codeVerifier: String?,
    body: (JsonFormat) -> Any?,
    block: HttpRequestBuilder.() -> Unit
): T = sendRequest(HttpMethod.Post, url, deserializer, emptyList(), headers, body, bearerToken, codeVerifier, block)

/** A PUT of the body made by [bodyFactory]. */
suspend fun <T : Any> HttpClient.sendRequestWithHeaders(
    url: String,
    deserializer: TypeToken<T>,
    headers: Iterable<Pair<String, List<String>>>,
    bearerToken: String?,
    codeVerifier: String?,
    bodyFactory: (JsonFormat) -> Any?,
    block: HttpRequestBuilder.() -> Unit
): T = sendRequest(HttpMethod.Put, url, deserializer, emptyList(), headers, bodyFactory, bearerToken, codeVerifier, block)

/** A PATCH of the body made by [bodyFactory]. */
suspend fun <T : Any> HttpClient.sendRequestWithForm(
    url: String,
    deserializer: TypeToken<T>,
    headers: Iterable<Pair<String, List<String>>>,
    bearerToken: String?,
    codeVerifier: String?,
    bodyFactory: (JsonFormat) -> Any?,
    block: HttpRequestBuilder.() -> Unit
): T = sendRequest(HttpMethod.Patch, url, deserializer, emptyList(), headers, bodyFactory, bearerToken, codeVerifier, block)

/**
 * Reads 0 when the counter attribute was never set.
 */
val HttpRequestBuilder.requestCounter: Int
    get() = attributes.getOrNull(requestCounterKey) ?: 0

fun HttpStatusCode.toHttpStatus(): HttpStatus = HttpStatus.fromCode(value)

/**
 * One format is kept per serializers module; a client without one uses the model serializers.
 */
fun HttpClient.getSerializer(): JsonFormat {
    val module = attributes.getOrNull(serialModuleKey) ?: ModelSerializers.serializersModule
    return serializerCache.getOrPut(module) { JsonFormat(module) }
}

/**
 * A body of the form fields of [request], or a multipart form when [payload] has parts.
 */
fun formContent(
    request: Iterable<Pair<String, List<String>>>,
    payload: List<*>,
): (JsonFormat) -> Any? = { format -> ClientConfigurer(payload, 0, request).invoke(format) }

/**
 * A JSON body of [request], encoded with the client's format as [requestType].
 */
@Suppress("UNCHECKED_CAST")
fun entityContent(
    requestType: TypeToken<*>,
    request: Any,
): (JsonFormat) -> Any? = { format ->
    io.ktor.http.content.TextContent(
        format.encode(requestType as TypeToken<Any>, request).decodeToString(),
        io.ktor.http.ContentType.Application.Json
    )
}
