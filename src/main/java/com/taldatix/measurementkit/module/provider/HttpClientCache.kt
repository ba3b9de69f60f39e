package com.taldatix.measurementkit.module.provider

import io.ktor.client.HttpClient
import org.lanvibex.common.UUID

/**
 * The HTTP clients by key (a session of the kit's REST provider, or a plugin's own), one for each
 * key, so that one key's client never closes under another key's requests. A new configuration
 * of the kit (its reset) closes them all, together with their engines.
 */
object HttpClientCache {
    private val clients = LinkedHashMap<UUID, HttpClient>()

    @Synchronized
    fun getOrCreate(key: UUID, create: () -> HttpClient): HttpClient = clients.getOrPut(key, create)

    /** Closes and forgets every client. */
    @Synchronized
    fun clear() {
        clients.values.forEach { it.close(); it.engine.close() }
        clients.clear()
    }
}
