/*
 * Matches when the provider's Date falls inside calendarDateRange, leaving containment to
 * CalendarDateRange.contains. Equality adds a range comparison through DateRangeComparator on top
 * of KeyedFilter's filter-type and key check.
 */
package au.com.melmeren.ruleEngine.model.filter.impl

import app.location.SdkLogger

import com.squareup.moshi.JsonClass

import app.auth.Location2

import android.content.Context

import au.com.melmeren.application.model.filter.CriterionKeys
import au.com.melmeren.ruleEngine.model.filter.BaseFilter
import au.com.melmeren.ruleEngine.model.filter.KeyedFilter
import au.com.melmeren.schedule.model.range.CalendarDateRange
import au.com.melmeren.schedule.model.value.CalendarDate

import java.util.Date

import compare.DateRangeComparator

@JsonClass(generateAdapter = true)
class CalendarDateRangeFilter(var calendarDateRange: CalendarDateRange = CalendarDateRange(CalendarDate(), 1),
                              override val filterType: String = BaseFilter.FilterType.CALENDER_DATE_RANGE.jsonName,
                              val criterionProviderKey: String = CriterionKeys.Time.toString()): KeyedFilter(  filterType = filterType,
        criterionProviderKey = criterionProviderKey) {

    override fun evaluateInternal(context: Context?, criterion: Any?, location: Location2): Boolean {
        // The criterion is cast to Date, so a non-Date or null value from the provider makes the
        // cast throw.
        return isDateInRange(context, criterion as Date, location)
    }

    fun isDateInRange(context: Context?, criterion: Date, location: Location2): Boolean {
        return calendarDateRange.contains(criterion)
    }

    // Equality
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing runtime classes keeps equality symmetric: a subclass instance never equals a
        // plain CalendarDateRangeFilter.
        if (other == null || javaClass != other.javaClass) return false
        if (!super.equals(other)) return false

        other as CalendarDateRangeFilter

        return DateRangeComparator(calendarDateRange, other.calendarDateRange).isEqual()
    }

    /**
     * Starts from KeyedFilter's hash of type and key, then folds in a deep hash of the range.
     */
    override fun hashCode() = 31 * super.hashCode() + SdkLogger.deepHashCode(23, calendarDateRange)

}
