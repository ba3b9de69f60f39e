package au.com.melmeren.application.model.filter.impl

import app.auth.Location2

import au.com.melmeren.application.model.geo.Fence
import au.com.melmeren.model.geo.ISpatialObject
import au.com.melmeren.ruleEngine.model.filter.BaseFilter
import au.com.melmeren.ruleEngine.model.filter.CriterionFilter
import au.com.melmeren.ruleEngine.model.filter.EvaluableFilter

import android.content.Context

import com.squareup.moshi.JsonClass

import java.io.Serializable
import java.util.UUID

/**
 * Class: FenceFilter
 * Used when creating a filter based on Fences.
 */
@JsonClass(generateAdapter = true)
data class FenceFilter(val fence: Fence,
                       override val name: String,
                       override val id: String = UUID.randomUUID().toString(),
                       override val filterType: String = BaseFilter.FilterType.FENCE.jsonName,
                       override val criterionProviderKey: String = "Fences",
                       override var fences: Set<Fence> = hashSetOf(fence),
                       override val spatialObject: ISpatialObject = fence) :
    CriterionFilter(
        id,
        name,
        filterType,
        criterionProviderKey), EvaluableFilter<Location2, Set<Fence>>, Comparable<BaseFilter>, Serializable {

    /**
     * Compares this object with the specified object for order. Returns zero if this object is equal
     * to the specified [other] object, a negative number if it's less than [other], or a positive number
     * if it's greater than [other].
     */
    override fun compareTo(other: BaseFilter): Int {
        // Only FenceFilters are comparable; any other BaseFilter type throws, so a mixed
        // collection cannot be sorted.
        return if (other is FenceFilter) {
            // Ordering uses fence ids alone: filters on the same fence compare as 0 despite
            // different names or ids.
            fence.id.compareTo(other.fence.id)
        } else {
            throw UnsupportedOperationException("Other Filter type not supported")
        }
    }

    /**
     * Checks whether this filter's fence is contained in the criterion fences
     */
    override fun evaluateInternal(c: Context?, criterion: Set<Fence>, location: Location2): Boolean {
        // Matches by Fence equality; an empty criterion set gives false, and context and location
        // are never consulted.
        criterion.forEach {
            if (it == fence) return true
        }

        return false
    }

    /**
     * The criterion a provider hands to [CriterionFilter] is the set of fences hit at the location.
     */
    @Suppress("UNCHECKED_CAST")
    override fun evaluateInternal(context: Context?, criterion: Any?, location: Location2): Boolean =
        evaluateInternal(context, criterion as Set<Fence>, location)
}
