package com.taldatix.measurementkit.module.provider

import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.engine.okhttp.OkHttpConfig
import app.messaging2.ProviderListener
import org.lanvibex.common.UUID

interface HttpClientProvider : ProviderListener {
    /**
     * Runs block with the client for key and returns its result. The client is created with
     * [supplier] the first time key is used and reused afterwards, so a new configuration needs a
     * new key.
     */
    suspend fun <T> withHttpClient(
        key: UUID,
        supplier: HttpClientConfig<OkHttpConfig>.() -> Unit,
        block: suspend HttpClient.() -> T,
    ): T

    /**
     * Like [withHttpClient], with a client configured by [supplier] only for this call; it is
     * closed afterwards.
     */
    suspend fun <T> withConfiguredHttpClient(
        key: UUID,
        supplier: HttpClientConfig<OkHttpConfig>.() -> Unit,
        block: suspend HttpClient.() -> T,
    ): T
}
