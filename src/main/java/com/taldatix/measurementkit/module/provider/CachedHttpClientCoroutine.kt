package com.taldatix.measurementkit.module.provider

import io.ktor.client.HttpClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import org.lanvibex.common.UUID

internal suspend fun CoroutineScope.cachedHttpClient(
    uuid: UUID,
    transform: (M7.a_2) -> HttpClient,
    engineFactory: () -> M7.a_2,
    block: suspend (HttpClient) -> Any?,
): Any? {
    // Checks for cancellation first, so a cancelled scope never builds or caches a client.
    ensureActive()

    // Reuses the cached client for this id, or builds and caches a new one.
    val client = HttpClientCache.getOrCreate(uuid) { transform(engineFactory()) }

    return block(client)
}
