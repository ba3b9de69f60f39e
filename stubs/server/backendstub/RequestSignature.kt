// Stands in for the app's backend, which can't be had: a small server on loopback for tests.
// This file: the check of the X-Signature header the app puts on every request.
package backendstub

import java.io.ByteArrayOutputStream
import java.security.MessageDigest
import java.util.Base64

/**
 * Recomputes the signature the app's client adds (SignatureInstallContinuation): HMAC-SHA256
 * with the client secret over, concatenated without separators and leaving out empty parts, the
 * method, the path with "?" and the query when there is one, then for each signed header in
 * name order its name followed by its trimmed values in order, then the body bytes when the body
 * was a byte array (JSON and url-encoded forms; a multipart body is not signed). The result is
 * base64url without padding.
 *
 * The client signs the headers it set itself, before its HTTP engine adds its own (Host,
 * User-Agent, Content-Length, Accept-Encoding, ...). The JDK server hands header names over
 * re-cased, so the signed ones are picked and spelled by [SIGNED_HEADERS], the names the client
 * sets.
 */
internal object RequestSignature {

    const val HEADER = "X-Signature"

    /** The request headers the client sets before it signs, as it spells them. */
    val SIGNED_HEADERS: List<String> = listOf(
        "Accept",
        "Authorization",
        "X-Client-Id",
        "X-Client-Key",
        "X-Client-Semantic-Version",
        "X-Client-Version",
        "X-Device-Manufacturer",
        "X-Device-Model",
        "X-Device-OS",
        "X-Device-OS-Int-Version",
        "X-Device-OS-Version",
        "X-MeasurementKit-Advertising-Id",
        "X-MeasurementKit-CodeVerifier",
        "X-MeasurementKit-Emulator-Active",
        "X-MeasurementKit-Network-Country",
        "X-MeasurementKit-Nonce",
        "X-MeasurementKit-Sim-Installed",
        "X-MeasurementKit-Timestamp",
        "X-MeasurementKit-Vpn-Active",
        "X-Time-Zone",
    )

    private val byLowerCase = SIGNED_HEADERS.associateBy { it.lowercase() }

    /**
     * True when [signature] matches the request. [headers] are the received headers by any
     * casing; a header sent with several values arrives joined by commas, so both readings are
     * tried.
     */
    fun verify(
        secret: ByteArray,
        method: String,
        rawPath: String,
        rawQuery: String?,
        headers: Map<String, List<String>>,
        body: ByteArray,
        bodySigned: Boolean,
        signature: String,
    ): Boolean {
        val signed = headers.mapNotNull { (name, values) -> byLowerCase[name.lowercase()]?.let { it to values } }
            .sortedBy { it.first }
        return listOf(true, false).any { splitCommas ->
            val message = message(method, rawPath, rawQuery, signed, splitCommas, if (bodySigned) body else ByteArray(0))
            MessageDigest.isEqual(sign(secret, message).toByteArray(), signature.toByteArray())
        }
    }

    private fun message(
        method: String,
        rawPath: String,
        rawQuery: String?,
        headers: List<Pair<String, List<String>>>,
        splitCommas: Boolean,
        body: ByteArray,
    ): ByteArray {
        val out = ByteArrayOutputStream()
        fun add(text: String) { if (text.isNotEmpty()) out.write(text.encodeToByteArray()) }
        add(method)
        val path = buildString {
            if (rawPath.isNotBlank() && !rawPath.startsWith("/")) append('/')
            append(rawPath)
            if (rawQuery != null) append('?').append(rawQuery)
        }
        add(path)
        for ((name, values) in headers) {
            add(name)
            values.flatMap { if (splitCommas) it.split(',') else listOf(it) }
                .map { it.trim() }
                .sorted()
                .forEach { add(it) }
        }
        out.write(body)
        return out.toByteArray()
    }

    /** HMAC-SHA256 as the client computes it; an empty secret is a valid (all-zero) key. */
    fun sign(secret: ByteArray, message: ByteArray): String {
        val digest = MessageDigest.getInstance("SHA-256")
        var key = secret
        if (key.size > 64) key = digest.digest(key)
        key = key.copyOf(64)
        val inner = MessageDigest.getInstance("SHA-256").run {
            update(ByteArray(64) { (key[it].toInt() xor 0x36).toByte() })
            update(message)
            digest()
        }
        val outer = MessageDigest.getInstance("SHA-256").run {
            update(ByteArray(64) { (key[it].toInt() xor 0x5C).toByte() })
            update(inner)
            digest()
        }
        return Base64.getUrlEncoder().withoutPadding().encodeToString(outer)
    }

    /** The PKCE code challenge of a code verifier: base64url(SHA-256(verifier)), no padding. */
    fun codeChallenge(verifier: String): String =
        Base64.getUrlEncoder().withoutPadding()
            .encodeToString(MessageDigest.getInstance("SHA-256").digest(verifier.encodeToByteArray()))
}
