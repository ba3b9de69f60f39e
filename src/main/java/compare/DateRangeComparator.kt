package compare

import au.com.melmeren.schedule.model.range.CalendarDateRange

/**
 * Compares two calendar date ranges by their days: equal when both start on the same calendar
 * date and span the same number of days.
 */
class DateRangeComparator(private val first: CalendarDateRange, private val second: CalendarDateRange) {

    fun isEqual(): Boolean {
        if (first === second) return true
        return first.start.compareTo(second.start) == 0 && first.interval == second.interval
    }
}
