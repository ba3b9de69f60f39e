/*
 * Reads the pending events from the event repository it wraps.
 */
package app.location

import app.notification.db.EventRepository2

class PersistenceReader(
    private val persistence: EventRepository2
) {
    suspend fun read() = persistence.getPendingEvents()
}
