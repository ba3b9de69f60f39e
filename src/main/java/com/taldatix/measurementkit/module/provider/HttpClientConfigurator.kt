package com.taldatix.measurementkit.module.provider

import app.device.DeviceProperties
import io.ktor.client.HttpClientConfig
import io.ktor.client.engine.HttpClientEngineConfig
import io.ktor.client.plugins.HttpResponseValidator
import io.ktor.client.plugins.defaultRequest

class HttpClientConfigurator(
    @PublishedApi internal val port: Int,
    @PublishedApi internal val clientVersionCode: Int,
    @PublishedApi internal val serializersModule: Aa.e_2,
    @PublishedApi internal val device: DeviceProperties?,
    @PublishedApi internal val protocol: String,
    @PublishedApi internal val host: String,
    @PublishedApi internal val clientId: String,
    @PublishedApi internal val sdkVersionName: String,
    @PublishedApi internal val timeZoneId: String,
    @PublishedApi internal val signingKey: ByteArray
) : (HttpClientConfig<HttpClientEngineConfig>) -> Unit {

    /**
     * Headers and base URL come first, then signing, then response validation and engine pinning.
     */
    override operator fun invoke(config: HttpClientConfig<HttpClientEngineConfig>) {
        // Non-2xx responses are turned into exceptions by ErrorResponseHandler
        config.expectSuccess = false
        config.defaultRequest(DefaultRequestConfigurator(
            protocol = protocol,
            host = host,
            port = port,
            clientId = clientId,
            clientVersionCode = clientVersionCode,
            semanticVersion = sdkVersionName,
            timeZone = timeZoneId,
            device = device
        ))
        // Every request from this client is signed with signingKey.
        config.install(SigningPlugin(signingKey))
        config.install(O7.N.b)
        Q7.e_2.a(config)

        // Because expectSuccess is false, this validator is the only place where a non-2xx status
        // becomes an exception. A 2xx response passes through unchanged.
        config.HttpResponseValidator {
            validateResponse { response -> ErrorResponseHandler(serializersModule).handle(response) }
        }
        config.engine { CertificatePinning.apply(this) }
    }

}
