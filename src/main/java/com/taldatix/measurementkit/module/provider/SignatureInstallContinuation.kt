@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.taldatix.measurementkit.module.provider

import app.io.ArrayByteWriter
import app.io.writeBytes
import lanvibex.cache.ByteEncoder
import crypto.Sha256Digest
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.http.Url
import io.ktor.http.content.OutgoingContent
import app.pipeline.PipelineContext
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.DebugMetadata
import kotlin.coroutines.jvm.internal.SuspendLambda

@DebugMetadata(c = "com.taldatix.measurementkit.module.provider.Signature\$install\$1", f = "HttpClientExtensions.kt", l = [], m = "invokeSuspend")
class SignatureInstallContinuation(
    private val plugin: Signature,
    completion: Continuation<Any?>?
) : SuspendLambda(3, completion), Function3<Any?, Any?, Any?, Any?> {
    lateinit var scope: PipelineContext<*, *>
    override fun invoke(p1 : Any?, p2 : Any?, p3 : Any?): Any? {
        // A new instance per call, so concurrent requests never share a scope.
        val instance = SignatureInstallContinuation(plugin, (p3 as Continuation<Any?>?))
        instance.scope = p1 as PipelineContext<*, *>
        return instance.invokeSuspend(Result.success(Unit))
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        // Rethrows if the step was resumed with a failure.
        result.getOrThrow()
        val request = scope.context as HttpRequestBuilder

        val secretKey = plugin.secret
        // The signed message is built in a fixed order: method, path with query, sorted headers,
        // body.
        val byteArrayWriter = ArrayByteWriter(4096)
        val requestUrl = Url(request.url)
        Signature.addHeaderIfNotEmpty(byteArrayWriter, request.method.value)
        val pathWithPrefixAndQuery1 = buildString {
            val encodedPath = requestUrl.encodedPath
            val encodedQuery = requestUrl.encodedQuery
            // Path "api/v1" with query "a=1" becomes "/api/v1?a=1"; a trailing "?" is kept even
            // when the query is empty.
            if (!encodedPath.isBlank() && !encodedPath.startsWith("/")) append('/')
            append(encodedPath)
            if (encodedQuery.isNotEmpty() || requestUrl.trailingQuery) append("?")
            append(encodedQuery)
        }
        Signature.addHeaderIfNotEmpty(byteArrayWriter, pathWithPrefixAndQuery1)
        // Any X-Signature header is left out so that signing a request again gives the same
        // result.
        request.headers.entries().asSequence()
            .filter { (name, _) -> !name.equals("X-Signature", ignoreCase = true) }
            .map { (name, values) -> name to values }
            .sortedBy { it.first }
            .forEach {
                val (key, value) = it
                Signature.addHeaderIfNotEmpty(byteArrayWriter, key)
                value.asSequence().map { it.trim() }.sorted().forEach {
                    Signature.addHeaderIfNotEmpty(byteArrayWriter, it)
                }
            }
        // Only a ByteArrayContent body is signed; any other body adds no bytes.
        val content = if (request.body is OutgoingContent.ByteArrayContent) request.body as OutgoingContent.ByteArrayContent else null

        val bytes = content?.bytes() ?: ByteArray(0)
        if (bytes.isNotEmpty()) {
            byteArrayWriter.writeBytes(bytes)
        }

        val messageSize = byteArrayWriter.size
        val messageBytes = ByteArray(messageSize)
        // Only the first size bytes are copied, because data may be longer than what was written.
        byteArrayWriter.data.copyInto(messageBytes, 0, 0, messageSize)

        // HMAC over the collected request data, with a 64-byte block
        val digest = Sha256Digest()

        // A key over 64 bytes is first hashed to 32; a shorter key is zero-padded to 64.
        var keyBytes = secretKey
        if (keyBytes.size > 64) {
            digest.resetState()
            digest.bufferPosition = 0
            digest.byteCount = 0L
            digest.update(keyBytes.size, keyBytes)
            keyBytes = digest.digest().bytes
        }
        if (keyBytes.size < 64) {
            val tempArray = ByteArray(64)
            keyBytes.copyInto(tempArray)
            keyBytes = tempArray
        }

        val oPad = ByteArray(64) { (keyBytes[it].toInt() xor 0x5C).toByte() }
        val iPad = ByteArray(64) { (keyBytes[it].toInt() xor 0x36).toByte() }

        // The digest state is reset before each pass so that earlier input can't leak into it.
        digest.resetState()
        digest.bufferPosition = 0
        digest.byteCount = 0L
        digest.update(64, iPad)
        digest.update(messageSize, messageBytes)
        // inner = SHA-256(iPad || message); the outer pass hashes oPad || inner.
        val inner = digest.digest()

        digest.resetState()
        digest.bufferPosition = 0
        digest.byteCount = 0L
        digest.update(64, oPad)
        digest.update(inner.bytes.size, inner.bytes)
        val finalHmac = digest.digest()

        // Encoded with ByteEncoder's Url alphabet so the value fits in a header.
        request.header("X-Signature", ByteEncoder.encode(finalHmac.bytes, ByteEncoder.ByteEncoding.Url))
        return Unit
    }

}
