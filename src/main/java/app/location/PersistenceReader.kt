package app.location

import app.notification.db.EventRepository

class PersistenceReader(
    private val persistence: EventRepository
) {
    /**
     * Suspends; returns pending events straight from the repository.
     */
    suspend fun read() = persistence.getPendingEvents()
}
