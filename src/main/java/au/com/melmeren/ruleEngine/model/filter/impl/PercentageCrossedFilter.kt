/*
 * A crossed-fence filter that passes once a given percentage of its child filters have been
 * recorded as crossed. Each evaluation first drops expired crossings through the inherited
 * removeExpiredFences. It then records each child that evaluates true now and compares the share
 * held in crossedFilters with percentage. A logger built from the first non-null context reports
 * changes in that share and each check that passes.
 */
package au.com.melmeren.ruleEngine.model.filter.impl

import android.content.Context
import app.auth.Location2
import app.location.ContextLogger
import app.location.EventCallback
import au.com.melmeren.ruleEngine.model.filter.BaseFilter
import com.squareup.moshi.JsonClass
import java.util.Date

@JsonClass(generateAdapter = true)
class PercentageCrossedFilter(
    override val percentage: Double,
    override val timeOutSeconds: Long,
    override val filters: List<BaseFilter>,
    override val filterType: String = BaseFilter.FilterType.PERCENTAGE_CROSSED.jsonName
) : CrossedFenceFilter(percentage, timeOutSeconds, filters = filters, filterType = filterType) {
    @Transient
    private var logger: EventCallback? = null

    /**
     * Holds the share from the previous call and is used only to log changes. It starts at 0.0, so
     * nothing is logged until the share first differs from zero.
     */
    @Transient
    private var lastPercentage = 0.0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is PercentageCrossedFilter) return false

        // compareTo treats NaN as equal to itself, which keeps equals consistent with
        // percentage.hashCode().
        if (percentage.compareTo(other.percentage) != 0) return false
        if (timeOutSeconds != other.timeOutSeconds) return false
        if (filters != other.filters) return false
        if (filterType != other.filterType) return false

        return true
    }

    override fun hashCode(): Int {
        var result = percentage.hashCode()
        result = 31 * result + timeOutSeconds.hashCode()
        result = 31 * result + filters.hashCode()
        result = 31 * result + filterType.hashCode()
        return result
    }

    override fun toString(): String {
        return "PercentageCrossedFilter(percentage=$percentage, timeOutSeconds=$timeOutSeconds, filters=$filters, filterType=$filterType)"
    }

    override fun evaluateInternal(context: Context?, criterion: Any?, location: Location2): Boolean {
        // A null or non-Date criterion throws at this cast.
        return evaluateCrossing(context, criterion as Date, location)
    }

    // Records the fences crossed now and checks whether their share reaches the required percentage.
    fun evaluateCrossing(context: Context?, criterion: Date, location: Location2): Boolean {
        removeExpiredFences(context, criterion)

        for (filter in filters) {
            if (filter.evaluate(context, location)) {
                // recordCrossing and crossedFilters are inherited, and the share below reads
                // crossedFilters after these recordings.
                recordCrossing(context, createPreferences(context), filter, location)
            }
        }

        // This is Double division, so an empty filter list gives NaN or Infinity instead of
        // throwing. For example, 3 crossed out of 4 gives 0.75.
        val crossingPercentage = (crossedFilters.size.toDouble() / filters.size)

        // percentage is on a 0 to 100 scale. For example, 0.75 passes a percentage of 70 (0.70)
        // but fails 80 (0.80).
        val percentageFulfilled = crossingPercentage >= percentage/100.0

        // The logger is created once, from the first non-null context; calls made before that log
        // nothing.
        if (context != null && logger == null) {
            logger = ContextLogger(context)
        }

        if (lastPercentage != crossingPercentage) {
            lastPercentage = crossingPercentage
            logger?.onEvent("percentageCrossed condition changed with percentage $crossingPercentage", true, true)
        }

        if (percentageFulfilled) {
            logger?.onEvent("percentageCrossed condition fulfilled with size ${crossedFilters.size}", true, true)
        }

        return percentageFulfilled
    }
}
