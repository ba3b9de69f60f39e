package au.com.melmeren.ruleEngine.model.filter

/**
 * id, name and cachedCriterionProviderKey keep their CriterionFilter defaults.
 */
abstract class KeyedFilter(override val filterType: String,
                           private val criterionProviderKey: String ): CriterionFilter(filterType = filterType,
        criterionProviderKey = criterionProviderKey) {

    /** Same filter type and criterion key; subclasses compare their own values on top. */
    override fun equals(other: Any?): Boolean =
        other is KeyedFilter && filterType == other.filterType && criterionProviderKey == other.criterionProviderKey

    override fun hashCode(): Int = 31 * filterType.hashCode() + criterionProviderKey.hashCode()
}
