package app.location2

import app.location.ContextLogger
import au.com.melmeren.application.model.point.RulesResponse
import au.com.melmeren.model.geo.Circle
import au.com.melmeren.point.net.engine.BluedotPreferences
import au.com.melmeren.point.net.engine.PointEngine2
import au.com.melmeren.point.net.engine.RuleEngine
import org.threeten.bp.Instant

/**
 * Downloads the rules of the area around the device and loads them into the rule engine. The
 * last rules received are kept in the preferences, so they are loaded again after a restart
 * without waiting for the network.
 */
internal class RuleSetManager(
    private val engine: PointEngine2,
    private val preferences: BluedotPreferences,
    private val scheduler: RuleDownloadScheduler,
    private val logger: ContextLogger,
    private val parser: (String) -> RulesResponse?
) {

    /**
     * Queues a download of the rules after delayMillis.
     */
    fun reload(source: ReloadSource, delayMillis: Long) {
        logger.onEvent("RM reload(): source=${source.reason} delay=$delayMillis", true, true)
        scheduler.schedule(source.reason, delayMillis)
    }

    /**
     * Parses a rules response and loads it. A response that does not parse is reported as a rule
     * update failure and changes nothing. With save set, the response is kept for the next start.
     */
    fun processRules(json: String, save: Boolean) {
        val response = parser(json)
        if (response == null) {
            engine.onRuleUpdateFailure("Invalid rules response")
            return
        }
        if (save) {
            preferences.prefs.edit().putString(KEY_RULES, json).apply()
        }
        load(response)
    }

    /**
     * Loads the rules kept from the last download, if any. Returns whether there were some.
     */
    fun restoreRules(): Boolean {
        val json = preferences.prefs.getString(KEY_RULES, null) ?: return false
        val response = parser(json) ?: return false
        load(response)
        return true
    }

    private fun load(response: RulesResponse) {
        val ruleSet = response.rulesSet
        RuleEngine.getInstance(engine.context).loadRuleSet(ruleSet)
        // The page is the area the rules were chosen for; moving far into it asks for the next.
        engine.currentCircle = ruleSet.validArea as? Circle
        engine.fenceState.recordChange()
        engine.lastTransitionTime = Instant.now()
        logger.onEvent("RM rules loaded: ${ruleSet.rules.size} rules, version ${response.version}", true, true)
    }

    companion object {
        private const val KEY_RULES = "BDRules"
    }
}
