package com.taldatix.measurementkit.module.provider

import format.JsonFormat
import format.TypeToken
import io.ktor.client.HttpClient
import io.ktor.client.request.HttpRequestBuilder
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/*
 * post, put and patch in the form the continuations PostContinuation, PutContinuation and
 * PatchContinuation resume: a fresh call starts the request with its continuation as completion;
 * the continuation, resumed with the decoded body, calls back with the sign bit set in its label
 * and gets that body (or its failure) back.
 */

@Suppress("UNCHECKED_CAST")
private fun startRequest(
    completion: Continuation<Any?>,
    request: suspend () -> Any,
): Any? = request.startCoroutineUninterceptedOrReturn(completion)

/** Checks whether [label] marks a resume, and clears that mark. */
private inline fun resumed(label: Int, clear: (Int) -> Unit): Boolean {
    if (label and Int.MIN_VALUE == 0) return false
    clear(label - Int.MIN_VALUE)
    return true
}

@Suppress("UNCHECKED_CAST")
internal fun post(
    client: HttpClient?,
    url: String?,
    responseType: TypeToken<*>?,
    headers: Iterable<*>?,
    bearerToken: String?,
    codeVerifier: String?,
    body: ((JsonFormat) -> Any?)?,
    block: ((HttpRequestBuilder) -> Any?)?,
    continuation: Continuation<Any?>,
): Any? {
    if (continuation is PostContinuation<*> && resumed(continuation.label) { continuation.label = it }) {
        return continuation.result.getOrThrow()
    }
    val state = PostContinuation<Any?>(continuation)
    state.client = client
    state.typeInfo = responseType
    return startRequest(state) {
        sendRequestWithBody(
            requireNotNull(client), requireNotNull(url), responseType as TypeToken<Any>?, headers,
            bearerToken, codeVerifier, body ?: { null }, block ?: {}
        )
    }
}

@Suppress("UNCHECKED_CAST")
internal fun put(
    client: HttpClient?,
    url: String?,
    responseType: TypeToken<*>?,
    headers: Iterable<*>?,
    bearerToken: String?,
    codeVerifier: String?,
    body: ((JsonFormat) -> Any?)?,
    block: ((HttpRequestBuilder) -> Any?)?,
    continuation: Continuation<Any?>,
): Any? {
    if (continuation is PutContinuation<*> && resumed(continuation.label) { continuation.label = it }) {
        return continuation.result.getOrThrow()
    }
    val state = PutContinuation<Any?>(continuation)
    state.client = client
    state.typeInfo = responseType
    return startRequest(state) {
        sendRequestWithHeaders(
            requireNotNull(client), requireNotNull(url), responseType as TypeToken<Any>?, headers,
            bearerToken, codeVerifier, body ?: { null }, block ?: {}
        )
    }
}

@Suppress("UNCHECKED_CAST")
internal fun patch(
    client: HttpClient?,
    url: String?,
    responseType: TypeToken<*>?,
    headers: Iterable<*>?,
    bearerToken: String?,
    codeVerifier: String?,
    body: ((JsonFormat) -> Any?)?,
    block: ((HttpRequestBuilder) -> Any?)?,
    continuation: Continuation<Any?>,
): Any? {
    if (continuation is PatchContinuation<*> && resumed(continuation.label) { continuation.label = it }) {
        return continuation.result.getOrThrow()
    }
    val state = PatchContinuation<Any?>(continuation)
    state.client = client
    state.typeInfo = responseType
    return startRequest(state) {
        sendRequestWithForm(
            requireNotNull(client), requireNotNull(url), responseType as TypeToken<Any>?, headers,
            bearerToken, codeVerifier, body ?: { null }, block ?: {}
        )
    }
}
