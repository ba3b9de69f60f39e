package au.com.melmeren.ruleEngine.model.filter

/**
 * Supplies the current value a [CriterionFilter] is evaluated against, such as the fences hit by
 * the latest location, the time of the latest fix, or its speed or bearing.
 */
interface CriterionProvider {

    fun getCriterion(): Any
}
