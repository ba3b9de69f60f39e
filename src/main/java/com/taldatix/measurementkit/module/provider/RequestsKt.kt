package com.taldatix.measurementkit.module.provider

import com.taldatix.measurementkit.module.common.RestException
import net.jalvovia.HttpStatus
import kotlinx.serialization.SerializationException
import org.lanvibex.common.UUID
import org.lanvibex.model.CommonError
import kotlin.reflect.typeOf

/**
 * If typeOf throws, the key is still created, only with null type info; the two keys below do the
 * same.
 */
val requestCounterKey = d8.a_2<Int>(
    "requestCounter",
    j8.a_2(Int::class, runCatching { typeOf<Int>() }.getOrNull())
)

val requestStartTimestampKey = d8.a_2<Long>(
    "requestStartTimestamp",
    j8.a_2(Long::class, runCatching { typeOf<Long>() }.getOrNull())
)

val serialModuleKey = d8.a_2<Aa.e_2>(
    "serialModule",
    j8.a_2(Aa.e_2::class, runCatching { typeOf<Aa.e_2>() }.getOrNull())
)

val traceFeature = ca.c_2(ca.e_2.a_2.a)

val sessionCache = Ra.w_2<m3.a_2<UUID, J7.d_2>> { m3.a_2() }

// One binary format per serializers module, created on first use.
val serializerCache = Ra.w_2<MutableMap<Aa.e_2, db.h_2>> { mutableMapOf() }

/**
 * With an engine passed in, the caller keeps ownership and must close it; the client only borrows
 * it.
 */
fun createClient(engine: M7.a_2?, configuration: J7.i_2<*>.() -> Unit): J7.d_2 {
    val block: J7.i_2<*>.() -> Unit = { configuration() }
    return when (engine) {
        // Without an engine the client creates and owns its own one and closes it together with the client.
        null -> J7.i_2<N7.b_2>()
            .apply(block)
            .let { config ->
                val clientEngine = N7.e_2(N7.b_2().also(config.d))
                J7.d_2(clientEngine, config, true).also { client ->
                    (client.d.l(da.s0_2.a_2.a)!! as da.s0_2).q { clientEngine.close() }
                }
            }

        else -> J7.d_2(engine, J7.i_2<Any>().apply(block), false)
    }
}

/**
 * Steps run in a fixed order: URL, query parameters, headers, auth headers, body, then the
 * caller's block last, so the block sees and can overwrite everything set here.
 */
fun applyRequestOptions(
    builder: W7.c_2,
    url: String,
    queryParameters: Iterable<Pair<String, List<String>>>,
    headers: ArrayList<Pair<String, String>>,
    bearerToken: String?,
    codeVerifier: String?,
    serializer: db.h_2,
    bodyFactory: ((db.h_2) -> Any?)?,
    block: W7.c_2.() -> Unit
) {
    with(builder) {
        val urlBuilder = a
        b8.E_2.e(urlBuilder, url)
        // A parameter is appended once per value, so ("a", ["1", "2"]) yields a=1&a=2 and an empty
        // value list adds nothing.
        queryParameters.forEach { (name, values) ->
            values.forEach {
                urlBuilder.j.a.c(b8.c_2.e(name, false), b8.c_2.e(it, true))
            }
        }
        headers.forEach { (name, value) -> c.c(name, value) }
        if (bearerToken != null) W7.k_2.a(this, "Authorization", "Bearer $bearerToken")
        if (codeVerifier != null) W7.k_2.a(this, "X-MeasurementKit-CodeVerifier", codeVerifier)
        // With no factory, or a factory returning null, the body falls back to Z7.c_2.a.
        d = bodyFactory?.invoke(serializer) ?: Z7.c_2.a
        block()
    }
}

/**
 * The whole body is read into memory as bytes before decoding.
 */
suspend fun <T> J7.d_2.receiveResponse(
    deserializer: db.n_2<T>,
    response: Y7.c_2
): T =
    try {
        val serializer = getSerializer()
        val buffer = response.b()
            .a(j8.a_2(ByteArray::class, runCatching { typeOf<ByteArray>() }.getOrNull())) as ByteArray
        db.m_2.a(serializer, deserializer, buffer)
    } catch (ex: SerializationException) {
        m3.b_2.d.g { "Unable to decode response: ${ex.message}" }
        throw RestException(
            response.g().toHttpStatus(),
            CommonError.BadResponse(),
            ex.message
        )
    }

/**
 * Only this variant sends query parameters; the others always pass an empty list.
 */
suspend fun <T> J7.d_2.sendRequest(
    url: String,
    deserializer: db.n_2<T>,
    queryParameters: Iterable<Pair<String, List<String>>>,
    headers: ArrayList<Pair<String, String>>,
    bearerToken: String?,
    codeVerifier: String?,
    block: W7.c_2.() -> Unit
): T =
    W7.c_2()
        .also {
            applyRequestOptions(
                builder = it,
                url = url,
                queryParameters = queryParameters,
                headers = headers,
                bearerToken = bearerToken,
                codeVerifier = codeVerifier,
                block = block,
                serializer = getSerializer(),
                bodyFactory = null
            )
            // The method is set after the caller's block, so the block cannot change it; the same
            // holds for the variants below.
            it.c(b8.u_2.b)
        }
        .run { Y7.j_2(this, this@sendRequest).b() }
        .let { receiveResponse(deserializer, it) }

suspend fun <T> J7.d_2.sendRequestWithBody(
    url: String,
    deserializer: db.n_2<T>,
    headers: ArrayList<Pair<String, String>>,
    bearerToken: String?,
    codeVerifier: String?,
    body: MultiStepLambda,
    block: W7.c_2.() -> Unit
): T =
    W7.c_2()
        .also {
            applyRequestOptions(
                builder = it,
                url = url,
                queryParameters = emptyList(),
                headers = headers,
                bearerToken = bearerToken,
                codeVerifier = codeVerifier,
                block = block,
                serializer = getSerializer(),
                bodyFactory = body
            )
            it.c(b8.u_2.e)
        }
        .run { Y7.j_2(this, this@sendRequestWithBody).b() }
        .let { receiveResponse(deserializer, it) }

suspend fun <T> J7.d_2.sendRequestWithHeaders(
    url: String,
    deserializer: db.n_2<T>,
    headers: ArrayList<Pair<String, String>>,
    bearerToken: String?,
    codeVerifier: String?,
    bodyFactory: (db.h_2) -> Any?,
    block: W7.c_2.() -> Unit
): T =
    W7.c_2()
        .also {
            applyRequestOptions(
                builder = it,
                url = url,
                queryParameters = emptyList(),
                headers = headers,
                bearerToken = bearerToken,
                codeVerifier = codeVerifier,
                block = block,
                serializer = getSerializer(),
                bodyFactory = bodyFactory
            )
            it.c(b8.u_2.c)
        }
        .run { Y7.j_2(this, this@sendRequestWithHeaders).b() }
        .let { receiveResponse(deserializer, it) }

suspend fun <T> J7.d_2.sendRequestWithForm(
    url: String,
    deserializer: db.n_2<T>,
    headers: ArrayList<Pair<String, String>>,
    bearerToken: String?,
    codeVerifier: String?,
    bodyFactory: (db.h_2) -> Any?,
    block: W7.c_2.() -> Unit
): T =
    W7.c_2()
        .also {
            applyRequestOptions(
                builder = it,
                url = url,
                queryParameters = emptyList(),
                headers = headers,
                bearerToken = bearerToken,
                codeVerifier = codeVerifier,
                block = block,
                serializer = getSerializer(),
                bodyFactory = bodyFactory
            )
            it.c(b8.u_2.d)
        }
        .run { Y7.j_2(this, this@sendRequestWithForm).b() }
        .let { receiveResponse(deserializer, it) }

/**
 * Reads 0 when the counter attribute was never set.
 */
val W7.b_2.requestCounter: Int
    get() = D0().b(requestCounterKey) ?: 0

val W7.c_2.requestCounter: Int
    get() = f.b(requestCounterKey) ?: 0

fun b8.w_2.toHttpStatus(): HttpStatus = HttpStatus.fromCode(a)

/**
 * One format is kept per serializers module; a client without one shares the format for Aa.i_2.a.
 */
fun J7.d_2.getSerializer(): db.h_2 =
    Ra.v_2.a(serializerCache)
        .let { m ->
            val module = i.b(serialModuleKey) ?: Aa.i_2.a

            m.getOrPut(module) {
                db.h_2(i.b(serialModuleKey) ?: Aa.i_2.a, 2)
            }
        }
