/*
 * Rebuilds the engine's checked-out fence setups from the pending fence events and from the fence
 * filters of the given rules. Then each setup that is not ready is handed to the engine for a
 * last-known-location check and dropped. Sync first clears the three entry lists of every existing
 * setup. It then adds a setup for each pending fence whose id has none, fills entries from
 * matching rule filters and finally prunes.
 */
package app.location

import au.com.melmeren.application.model.filter.impl.FenceFilter
import au.com.melmeren.application.model.geo.Fence
import au.com.melmeren.point.net.engine.FenceCheckoutEngine
import au.com.melmeren.ruleEngine.model.rule.Rule

internal class FenceTriggerSync(
    private val engine: FenceCheckoutEngine,
    private val rules: HashSet<Rule>
) {
    suspend fun sync() {
        val setups = engine.checkOutFences
        setups.forEach {
            it.firstEntries.clear()
            it.secondEntries.clear()
            it.thirdEntries.clear()
        }
        val pendingFences = engine.pendingFences
        pendingFences.forEach { e ->
            val fence = e.spatialObject as Fence
            // A pending fence whose id already has a setup adds nothing here; only a new setup
            // gets the fence itself in its first entries.
            val target = setups.firstOrNull { it.identifier == fence.id }
            if (target == null) {
                val setup = SetupState(fence.id)
                setup.firstEntries.add(fence)
                setups.add(setup)
            }
        }
        rules.forEach { rule ->
            getFenceFilters(rule).filterIsInstance<FenceFilter>().forEach { filter: FenceFilter ->
                setups.filter { it.identifier == filter.fence.id }.forEach {
                    it.secondEntries.add(filter)
                    it.thirdEntries.add(rule)
                    it.firstEntries.add(filter.spatialObject)
                }
            }
        }
        val setupIt = setups.iterator()
        while (setupIt.hasNext()) {
            val s = setupIt.next()
            if (!s.isReady()) {
                // Check the setup against the first pending event on one of its spatial objects
                val pf = pendingFences.firstOrNull { it.spatialObject in s.firstEntries }
                if (pf != null) {
                    engine.checkLastKnownLocation(s, pf)
                }
                setups.remove(s)
            }
        }
    }
}
