package app.location

import au.com.melmeren.model.geo.ISpatialObject
import au.com.melmeren.ruleEngine.model.filter.BaseFilter
import au.com.melmeren.ruleEngine.model.rule.Rule
import java.util.LinkedHashSet

/**
 * The spatial objects, filters and rules of one fence. Ready only when all three sets hold at
 * least one entry. LinkedHashSet keeps insertion order and
 * drops duplicate entries.
 */
class SetupState(val identifier: String) {
    val firstEntries = LinkedHashSet<ISpatialObject>()
    val secondEntries = LinkedHashSet<BaseFilter>()
    val thirdEntries = LinkedHashSet<Rule>()

    fun isReady(): Boolean =
        firstEntries.isNotEmpty() && secondEntries.isNotEmpty() && thirdEntries.isNotEmpty()
}
