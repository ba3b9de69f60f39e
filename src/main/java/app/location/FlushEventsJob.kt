/*
 * Suspending job that asks the rule engine's event store to purge old events.
 */
package app.location

import au.com.melmeren.point.net.engine.RuleEngine

class FlushEventsJob(private val rule_engine: RuleEngine) {

    suspend operator fun invoke() {

        rule_engine.eventsPersistence.purgeOldEvents()
    }
}
