/*
 * Passes when a numeric speed criterion lies inside an inclusive range from minimumSpeed to
 * maximumSpeed, and compares equal by its four constructor values.
 */
package au.com.melmeren.ruleEngine.model.filter.impl

import android.content.Context
import au.com.melmeren.application.model.filter.CriterionKeys
import au.com.melmeren.ruleEngine.model.filter.BaseFilter
import au.com.melmeren.ruleEngine.model.filter.CriterionFilter
import com.squareup.moshi.JsonClass
import app.auth.Location2

@JsonClass(generateAdapter = true)
class SpeedFilter(
  val maximumSpeed: Double = 0.0,
  val minimumSpeed: Double = 0.0,
  val criterionProviderKey: String = CriterionKeys.Speed.toString(),
  override val filterType: String = BaseFilter.FilterType.SPEED.jsonName
) : CriterionFilter(criterionProviderKey = criterionProviderKey,
    filterType = filterType) {

  /**
   * The criterion may be any kind of Number, such as Int or Float, and is widened to Double; a
   * null or any other type makes the cast throw.
   */
  override fun evaluateInternal(context: Context?, criterion: Any?, location: Location2): Boolean {
    return isWithinSpeedRange(context, (criterion as Number).toDouble(), location)
  }

  /**
   * Both bounds are inclusive, and negative speeds always fail. With minimumSpeed 10.0 and
   * maximumSpeed 20.0, a speed of 20.0 passes while 20.1 and -1.0 fail. With both bounds left at
   * 0.0, only 0.0 passes.
   */
  fun isWithinSpeedRange(
    context: Context?,
    speedCriterion: Double,
    location: Location2
  ): Boolean =
    speedCriterion >= 0.0 && (speedCriterion >= this.minimumSpeed && speedCriterion <= this.maximumSpeed)

  /**
   * Doubles are compared with compareTo, so NaN equals NaN and 0.0 differs from -0.0, which agrees
   * with the Double hashCode values used in hashCode.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is SpeedFilter) return false

    if (this.maximumSpeed.compareTo(other.maximumSpeed) != 0) return false
    if (this.minimumSpeed.compareTo(other.minimumSpeed) != 0) return false
    if (this.criterionProviderKey != other.criterionProviderKey) return false
    if (this.filterType != other.filterType) return false

    return true
  }

  override fun hashCode(): Int {
    var result = maximumSpeed.hashCode()
    result = 31 * result + minimumSpeed.hashCode()
    result = 31 * result + criterionProviderKey.hashCode()
    result = 31 * result + filterType.hashCode()
    return result
  }

  override fun toString(): String {
    return "SpeedFilter(maximumSpeed=$maximumSpeed, minimumSpeed=$minimumSpeed, criterionProviderKey=$criterionProviderKey, filterType=$filterType)"
  }
}
