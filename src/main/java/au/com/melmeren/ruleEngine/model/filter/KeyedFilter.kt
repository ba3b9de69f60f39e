package au.com.melmeren.ruleEngine.model.filter

/**
 * id, name and cachedCriterionProviderKey keep their CriterionFilter defaults.
 */
abstract class KeyedFilter(override val filterType: String,
                           private val criterionProviderKey: String ): CriterionFilter(filterType = filterType,
        criterionProviderKey = criterionProviderKey)
