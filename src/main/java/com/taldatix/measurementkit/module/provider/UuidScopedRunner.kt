package com.taldatix.measurementkit.module.provider

import app.messaging2.ProviderHost
import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.engine.okhttp.OkHttpConfig
import kotlinx.coroutines.coroutineScope
import org.lanvibex.common.UUID

/**
 * Creates the OkHttp clients of the measurement kit: one per key (UUID), kept in HttpClientCache
 * until the kit's configuration changes.
 */
class UuidScopedRunner : HttpClientProvider {

    override fun onCreate(host: ProviderHost) {
    }

    /** The clients of the configuration before are no longer used. */
    override fun onConfiguration(config: Map<String, String>) {
        HttpClientCache.clear()
    }

    @Suppress("UNCHECKED_CAST")
    override suspend fun <T> withHttpClient(
        key: UUID,
        supplier: HttpClientConfig<OkHttpConfig>.() -> Unit,
        block: suspend HttpClient.() -> T,
    ): T = coroutineScope {
        cachedHttpClient(
            uuid = key,
            transform = { engine -> HttpClient(engine) { (this as HttpClientConfig<OkHttpConfig>).supplier() } },
            // Pinning is part of the engine, which the cache closes together with the client.
            engineFactory = { OkHttp.create { CertificatePinning.apply(this) } },
            block = { client -> client.block() },
        )
    }

    override suspend fun <T> withConfiguredHttpClient(
        key: UUID,
        supplier: HttpClientConfig<OkHttpConfig>.() -> Unit,
        block: suspend HttpClient.() -> T,
    ): T = HttpClient(OkHttp) {
        supplier()
        engine { CertificatePinning.apply(this) }
    }.use { client -> client.block() }
}
