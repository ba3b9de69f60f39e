package com.taldatix.measurementkit.module.provider

import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import app.messaging2.ProviderListener
import org.lanvibex.common.UUID

interface HttpClientProvider : ProviderListener {
    /**
     * Runs block with the client for key and returns its result.
     */
    suspend fun withHttpClient(
        key: UUID,
        supplier: HttpClientConfig<*>.() -> Unit,
        block: suspend HttpClient.() -> Any,
    ): Any

    suspend fun withConfiguredHttpClient(
        key: UUID,
        supplier: HttpClientConfig<*>.() -> Unit,
        block: suspend HttpClient.() -> Any,
    ): Any
}
