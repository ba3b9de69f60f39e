package com.taldatix.measurementkit.module.provider

import io.ktor.client.plugins.api.ClientPlugin
import io.ktor.client.plugins.api.createClientPlugin
import java.io.ByteArrayOutputStream

/**
 * Signs every request of a client with [secret]: the request gets an X-Signature header holding
 * the HMAC-SHA256 of its method, path with query, headers and body (see
 * SignatureInstallContinuation). Install it with `install(SignaturePlugin(secret).plugin)`.
 */
class SignaturePlugin(
    val secret: ByteArray
) {
    /**
     * Empty values write nothing; others are written as UTF-8 bytes.
     */
    fun ByteArrayOutputStream.addHeaderIfNotEmpty(value: String) {
        if (value.isEmpty()) {
            return
        }
        write(value.encodeToByteArray())
    }

    /**
     * Every request from the client passes through SignatureInstallContinuation once its URL,
     * headers and body are set (the default request is applied before this hook).
     */
    val plugin: ClientPlugin<Unit> = createClientPlugin("Signature") {
        onRequest { request, _ ->
            SignatureInstallContinuation(this@SignaturePlugin).invoke(request)
        }
    }
}
