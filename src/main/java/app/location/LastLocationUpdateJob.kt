/*
 * Records the time of the engine's last location update with the throttle first, then passes that
 * same location to the engine for processing.
 */
package app.location

import au.com.melmeren.point.net.engine.RuleEngine

internal class LastLocationUpdateJob(private val rule_engine: RuleEngine) {

    operator fun invoke() {
        rule_engine.throttle.recordLocationTime(rule_engine.lastLocationUpdate.time)
        rule_engine.processLocation(rule_engine.lastLocationUpdate)
    }
}
