/*
 * Matches when the provider's bearing, in degrees, lies in the range running from fromAngle up to
 * toAngle, which may wrap past 360.
 */
package au.com.melmeren.ruleEngine.model.filter.impl

import com.squareup.moshi.JsonClass
import app.auth.Location2
import android.content.Context
import au.com.melmeren.application.model.filter.CriterionKeys
import au.com.melmeren.ruleEngine.model.filter.BaseFilter
import au.com.melmeren.ruleEngine.model.filter.CriterionFilter

@JsonClass(generateAdapter = true)
data class BearingFilter(var fromAngle: Double = 0.0,
                         val toAngle: Double = 0.0,
                         override val filterType: String = BaseFilter.FilterType.BEARING.jsonName,
                         val criterionProviderKey: String = CriterionKeys.Bearing.toString()
                         ): CriterionFilter(filterType = filterType,
                                            criterionProviderKey = criterionProviderKey){

    override fun evaluateInternal(context: Context?, criterion: Any?, location: Location2): Boolean {
        return isBearingInRange(context, (criterion as Number).toDouble(), location)
    }

    fun isBearingInRange(context: Context?, criterion: Double, location: Location2): Boolean {
        // A negative bearing never matches, whatever the range.
        return (criterion >= 0) && isAngleInRange(criterion, fromAngle, toAngle)
    }

    private fun isAngleInRange(angle: Double, startAngle: Double, endAngle: Double): Boolean {
        // Both bounds are shifted relative to the angle and wrapped once into 0..360; the angle is
        // inside when the end offset comes first. For fromAngle 350, toAngle 10, angle 0: offsets
        // 350 and 10, so true; angle 20 gives 330 and 350, so false. The start bound is excluded,
        // the end included, and equal bounds never match.
        var startOffset = startAngle - angle
        var endOffset = endAngle - angle
        startOffset = if (startOffset < 0) startOffset + 360F else startOffset
        endOffset = if (endOffset < 0) endOffset + 360F else endOffset
        return endOffset < startOffset
    }
}
