/*
 * Applies the whole backend setup as one block to an OkHttp-backed HttpClientConfig. Each plugin
 * receives its share of the constructor values: the default-request block gets the URL and header
 * values, the signing plugin gets the key, and the response validator gets the serializers module.
 * The same module is also placed in the client attributes.
 */
package com.taldatix.measurementkit.module.provider

import app.device.DeviceProperties
import io.ktor.client.HttpClientConfig
import io.ktor.client.engine.okhttp.OkHttpConfig
import io.ktor.client.plugins.HttpResponseValidator
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.api.createClientPlugin
import io.ktor.client.plugins.defaultRequest
import io.ktor.client.plugins.observer.ResponseObserver
import kotlinx.serialization.modules.SerializersModule

/**
 * The configuration of the backend client: base URL and default headers, request signing with
 * [signingKey], timeouts, logging, error responses as RestException, certificate pinning.
 */
class HttpClientConfigurator(
    @PublishedApi internal val port: Int,
    @PublishedApi internal val clientVersionCode: Int,
    @PublishedApi internal val serializersModule: SerializersModule,
    @PublishedApi internal val device: DeviceProperties?,
    @PublishedApi internal val protocol: String,
    @PublishedApi internal val host: String,
    @PublishedApi internal val clientId: String,
    @PublishedApi internal val sdkVersionName: String,
    @PublishedApi internal val timeZoneId: String,
    @PublishedApi internal val signingKey: ByteArray
) : (HttpClientConfig<OkHttpConfig>) -> Unit {

    override operator fun invoke(config: HttpClientConfig<OkHttpConfig>) {
        // Non-2xx responses are turned into exceptions by ErrorResponseHandler
        config.expectSuccess = false
        // The configurator captures these values now, and its invoke runs again for each request.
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
        config.install(SignaturePlugin(signingKey).plugin)
        // The client decodes and encodes with this module.
        val module = serializersModule
        // This plugin has only a setup block. It stores the module under serialModuleKey once,
        // when the client is built, so code holding the client can read it from the attributes.
        config.install(createClientPlugin("SerializersModule") {
            client.attributes.put(serialModuleKey, module)
        })
        // The whole-request limit and the socket inactivity limit are both 30 seconds. The connect
        // timeout keeps its default.
        config.install(HttpTimeout) {
            requestTimeoutMillis = 30_000L
            socketTimeoutMillis = 30_000L
        }
        config.install(ResponseObserver) {
            onResponse { response ->
                HttpLogger.LOGGER.debug {
                    "${response.call.request.method.value} ${response.call.request.url} -> ${response.status}"
                }
            }
        }

        config.HttpResponseValidator {
            // Creating a handler per response stays cheap because its format is cached by module.
            // For a non-2xx status it throws, which fails the call.
            validateResponse { response -> ErrorResponseHandler(serializersModule).handle(response) }
        }
        // This block receives the OkHttpConfig, so the pinning cast succeeds and the pinner is
        // installed.
        config.engine { CertificatePinning.apply(this) }
    }

}
