package com.taldatix.measurementkit.module.provider

import io.ktor.client.HttpClient
import io.ktor.client.engine.HttpClientEngine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import org.lanvibex.common.UUID

internal suspend fun <T> CoroutineScope.cachedHttpClient(
    uuid: UUID,
    transform: (HttpClientEngine) -> HttpClient,
    engineFactory: () -> HttpClientEngine,
    block: suspend (HttpClient) -> T,
): T {
    // Checks for cancellation first, so a cancelled scope never builds or caches a client.
    ensureActive()

    // Reuses the cached client for this id, or builds and caches a new one.
    val client = HttpClientCache.getOrCreate(uuid) { transform(engineFactory()) }

    return block(client)
}
