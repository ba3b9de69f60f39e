/*
 * Runs the first handler of the owner rule set with the platform, session and listener, but only
 * if the rule set is enabled and has handlers; otherwise it returns false.
 */
package app.attribution

import app.logging.PermissionState
import lanvibex.cache.Feature
import org.lanvibex.foundation.platform.PlatformContext

class DispatchNextCallback(private val owner: RuleSet2, private val platform: PlatformContext, private val session: PermissionState, private val listener: Feature) : Function1<Unit, Boolean> {

    override fun invoke(p1: Unit): Boolean {
        val ruleSet = owner
        if (!ruleSet.enabled) return false
        if (ruleSet.handlers.isEmpty()) return false
        val handler = ruleSet.handlers.iterator().next()
        handler.handle(platform, session, listener)
        val timer = ruleSet.timer
        val isInProgress = timer != null && timer.isActive()
        // Returns true unless the rule set's timer exists and is still active after the handler
        // ran.
        return !isInProgress
    }

}
