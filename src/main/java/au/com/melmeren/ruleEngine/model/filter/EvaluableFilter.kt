package au.com.melmeren.ruleEngine.model.filter

import android.content.Context
import au.com.melmeren.model.geo.ISpatialObject

/**
 * A filter on a spatial object, evaluated at a location of type [L] against a criterion of type
 * [C] taken from the criterion provider named [criterionProviderKey].
 */
interface EvaluableFilter<L, C> {

    val criterionProviderKey: String

    /** The criterion values this filter matches. */
    var fences: C

    val spatialObject: ISpatialObject

    fun evaluateInternal(c: Context?, criterion: C, location: L): Boolean
}
