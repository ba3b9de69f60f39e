/*
 * Fills in the base URL and common headers as the block handed to Ktor's defaultRequest. An
 * instance is built once with fixed client values, and Ktor runs it for each request.
 */
package com.taldatix.measurementkit.module.provider

import app.device.DeviceProperties
import io.ktor.client.plugins.DefaultRequest
import io.ktor.client.request.accept
import io.ktor.client.request.header
import io.ktor.http.ContentType
import io.ktor.http.URLProtocol
import org.lanvibex.common.UUID

class DefaultRequestConfigurator(
    private val protocol: String,
    private val host: String,
    private val port: Int,
    private val clientId: String,
    private val clientVersionCode: Int,
    private val semanticVersion: String,
    private val timeZone: String,
    private val device: DeviceProperties?
) : (DefaultRequest.DefaultRequestBuilder) -> Unit {

    override operator fun invoke(builder: DefaultRequest.DefaultRequestBuilder) {
        // A protocol name that Ktor does not know still yields a protocol rather than failing. The
        // port is then set explicitly.
        builder.url.protocol = URLProtocol.createOrDefault(protocol)
        builder.url.host = host
        builder.url.port = port

        builder.header("X-Client-Id", clientId)

        builder.header("X-Client-Version", clientVersionCode)

        builder.header("X-Client-Semantic-Version", semanticVersion)

        builder.header("X-Time-Zone", timeZone)

        // A new UUID is made on each invocation, so every request carries its own nonce.
        builder.header("X-MeasurementKit-Nonce", UUID().toString())

        // Milliseconds since the Unix epoch, read at the moment this request is prepared.
        builder.header("X-MeasurementKit-Timestamp", System.currentTimeMillis())
        // When no device properties were given, requests omit all five device headers.
        if (device != null) {
            builder.header("X-Device-Manufacturer", device.manufacturer)
            builder.header("X-Device-OS", "Android")
            builder.header("X-Device-OS-Version", device.osSemanticVersion)
            builder.header("X-Device-OS-Int-Version", device.osVersion)
            builder.header("X-Device-Model", device.model)
        }

        // This produces an Accept value like "application/json; include_details=true".
        builder.accept(ContentType.Application.Json.withParameter("include_details", "true"))
    }

}
