/*
 * Builds one byte message from a request and signs it with an HMAC built by hand from a SHA-256
 * MessageDigest. The parts go into one buffer in a fixed order: method, then path with query, then
 * header names and values, then body bytes. Changing any part or that order changes the signature.
 */
package com.taldatix.measurementkit.module.provider

import lanvibex.cache.ByteEncoder
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.http.Url
import io.ktor.http.content.OutgoingContent
import java.io.ByteArrayOutputStream
import java.security.MessageDigest

/**
 * Signs one request for [plugin]: computes the HMAC-SHA256 of the request with the plugin's
 * secret and sets it as the X-Signature header.
 */
class SignatureInstallContinuation(
    private val plugin: SignaturePlugin,
) {
    fun invoke(request: HttpRequestBuilder) {
        val secretKey = plugin.secret
        val byteArrayWriter = ByteArrayOutputStream(4096)
        val requestUrl = Url(request.url)
        // Each text part goes through the plugin's addHeaderIfNotEmpty extension on the shared
        // buffer, which is why the calls run inside with(plugin).
        with(plugin) { byteArrayWriter.addHeaderIfNotEmpty(request.method.value) }
        val pathWithPrefixAndQuery1 = buildString {
            val encodedPath = requestUrl.encodedPath
            val encodedQuery = requestUrl.encodedQuery
            // A slash is added only to a non-blank path that lacks one, and ? is added when there
            // is a query or the URL ended in a bare ?. For example, path api/x with query a=1
            // gives /api/x?a=1.
            if (!encodedPath.isBlank() && !encodedPath.startsWith("/")) append('/')
            append(encodedPath)
            if (encodedQuery.isNotEmpty() || requestUrl.trailingQuery) append("?")
            append(encodedQuery)
        }
        with(plugin) { byteArrayWriter.addHeaderIfNotEmpty(pathWithPrefixAndQuery1) }
        // X-Signature is skipped so that an earlier signature never feeds into the new one. Names
        // sort case-sensitively, and each name's trimmed values are sorted too.
        request.headers.entries().asSequence()
            .filter { (name, _) -> !name.equals("X-Signature", ignoreCase = true) }
            .map { (name, values) -> name to values }
            .sortedBy { it.first }
            .forEach {
                val (key, value) = it
                with(plugin) { byteArrayWriter.addHeaderIfNotEmpty(key) }
                value.asSequence().map { it.trim() }.sorted().forEach {
                    with(plugin) { byteArrayWriter.addHeaderIfNotEmpty(it) }
                }
            }
        // Only ByteArrayContent bodies are signed; any other body type adds no bytes.
        val content = request.body as? OutgoingContent.ByteArrayContent

        val bytes = content?.bytes() ?: ByteArray(0)
        if (bytes.isNotEmpty()) {
            byteArrayWriter.write(bytes)
        }

        val messageBytes = byteArrayWriter.toByteArray()
        val messageSize = messageBytes.size

        // HMAC over the collected request data, with a 64-byte block
        val digest = MessageDigest.getInstance("SHA-256")

        // The key is fitted to the 64-byte block. For example, a 100-byte key is hashed to 32
        // bytes and then zero-padded to 64, as any shorter key is.
        var keyBytes = secretKey
        if (keyBytes.size > 64) {
            digest.reset()
            digest.update(keyBytes, 0, keyBytes.size)
            keyBytes = digest.digest()
        }
        if (keyBytes.size < 64) {
            val tempArray = ByteArray(64)
            keyBytes.copyInto(tempArray)
            keyBytes = tempArray
        }

        val oPad = ByteArray(64) { (keyBytes[it].toInt() xor 0x5C).toByte() }
        val iPad = ByteArray(64) { (keyBytes[it].toInt() xor 0x36).toByte() }

        // The inner hash is SHA-256 of iPad followed by the message; the final HMAC is SHA-256 of
        // oPad followed by that inner hash.
        digest.reset()
        digest.update(iPad, 0, 64)
        digest.update(messageBytes, 0, messageSize)
        val inner = digest.digest()

        digest.reset()
        digest.update(oPad, 0, 64)
        digest.update(inner, 0, inner.size)
        val finalHmac = digest.digest()

        request.header("X-Signature", ByteEncoder.encode(finalHmac, ByteEncoder.ByteEncoding.Url))
    }

}
