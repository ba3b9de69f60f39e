package app.location

import app.notification.db.EventRepository2
import au.com.melmeren.point.net.engine.RuleEngine

class FlushEventsJob(private val rule_engine: RuleEngine) {

    suspend operator fun invoke() {

        // Suspends until the purge returns, so callers need a coroutine.
        EventRepository2.purgeOldEvents(rule_engine.eventsPersistence)
    }
}
