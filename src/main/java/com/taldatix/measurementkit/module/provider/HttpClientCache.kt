package com.taldatix.measurementkit.module.provider

import io.ktor.client.HttpClient
import org.lanvibex.common.UUID

/**
 * The HTTP clients by session key. Only the client of the latest session is kept: creating the
 * client of a new session closes the ones of earlier sessions, together with their engines.
 */
object HttpClientCache {
    private val clients = LinkedHashMap<UUID, HttpClient>()

    @Synchronized
    fun getOrCreate(key: UUID, create: () -> HttpClient): HttpClient {
        clients[key]?.let { return it }
        val client = create()
        val outdated = clients.values.toList()
        clients.clear()
        clients[key] = client
        outdated.forEach { it.close(); it.engine.close() }
        return client
    }

    /** Closes and forgets every client. */
    @Synchronized
    fun clear() {
        clients.values.forEach { it.close(); it.engine.close() }
        clients.clear()
    }
}
