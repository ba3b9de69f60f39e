/*
 * Deletes old events from the given repository each time sync is called.
 */
package app.location

import app.notification.db.EventRepository2

class ConfigSyncCoroutine(
    private val repository: EventRepository2,
) {

    suspend fun sync() {
        repository.purgeOldEvents()

    }
}
