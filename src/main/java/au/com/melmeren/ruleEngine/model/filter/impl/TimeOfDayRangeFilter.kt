/*
 * Tests whether a Date falls inside timeOfDayRange by splitting it into hour, minute and second
 * with a Calendar in the default time zone and passing the resulting TimeOfDay to
 * TimeOfDayRange.isWithin. evaluateInternal, the override, hands its criterion to isWithinRange,
 * which does the work. Equality and hashing add the range to what the superclass compares.
 */
package au.com.melmeren.ruleEngine.model.filter.impl

import android.content.Context
import au.com.melmeren.application.model.filter.CriterionKeys
import au.com.melmeren.ruleEngine.model.filter.BaseFilter
import au.com.melmeren.ruleEngine.model.filter.KeyedFilter
import au.com.melmeren.schedule.model.range.TimeOfDayRange
import au.com.melmeren.schedule.model.value.TimeOfDay
import com.squareup.moshi.JsonClass
import app.auth.Location2
import java.util.Calendar
import java.util.Date

@JsonClass(generateAdapter = true)
class TimeOfDayRangeFilter(
    var timeOfDayRange: TimeOfDayRange = TimeOfDayRange(TimeOfDay(1, 0, 0), 0.0),
    override val filterType: String = BaseFilter.FilterType.TIME_OF_DAY_RANGE.jsonName,
    val criterionProviderKey: String = CriterionKeys.Time.toString()
) : KeyedFilter(filterType, criterionProviderKey) {

    /**
     * Kept out of JSON, as the adapter never reads or writes it; it is created once per filter and
     * reused by every isWithinRange call, which overwrites its time before reading.
     */
    @Transient
    private val calendar: Calendar = Calendar.getInstance()

    override fun evaluateInternal(context: Context?, criterion: Any?, location: Location2): Boolean {
        // criterion must be a non-null Date; any other value makes the cast throw instead of
        // returning false.
        return isWithinRange(context, criterion as Date, location)
    }

    /**
     * Whether the time of day of [criterion] lies within [timeOfDayRange].
     */
    fun isWithinRange(context: Context?, criterion: Date, location: Location2): Boolean {
        calendar.time = criterion

        // Milliseconds are dropped: a criterion at 14:05:30.900 local time becomes TimeOfDay(14,
        // 5, 30).
        val timeOfDay = TimeOfDay(
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE),
                calendar.get(Calendar.SECOND)
        )

        return timeOfDayRange.isWithin(timeOfDay)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TimeOfDayRangeFilter) return false
        if (!super.equals(other)) return false
        return timeOfDayRange == other.timeOfDayRange
    }

    override fun hashCode(): Int {
        return super.hashCode() * 31 + timeOfDayRange.hashCode()
    }

    override fun toString(): String {
        return "TimeOfDayRangeFilter(timeOfDayRange=$timeOfDayRange, filterType=$filterType, " +
                "criterionProviderKey=$criterionProviderKey)"
    }
}
