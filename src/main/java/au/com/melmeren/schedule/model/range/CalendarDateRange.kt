/*
 * Models an inclusive run of calendar days, given by a start day and a count of days, and computes
 * the last day once at construction using UTC. contains checks a Date against both ends, and
 * equality depends only on the start and the computed end.
 */
package au.com.melmeren.schedule.model.range

import com.squareup.moshi.JsonClass

import au.com.melmeren.schedule.model.value.CalendarDate

import java.io.Serializable
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.TimeZone

/**
 * Represents a contiguous block of [CalendarDate]s.
 * @property start the first [CalendarDate] in the range.
 * @property interval the length of range in days (inclusive of the [start]).
 */
@JsonClass(generateAdapter = true)
data class CalendarDateRange(
    internal val start: CalendarDate,
    internal val interval: Int = 1
) : Serializable {

    internal val end: CalendarDate

    init {
        val tempCal = GregorianCalendar(TimeZone.getTimeZone("UTC"))
        // Calendar months are zero-based while CalendarDate.month is one-based, hence the minus
        // one.
        tempCal[start.year, start.month - 1] = start.day
        // Adding interval - 1 makes the range include start. An interval of 1 gives an end equal
        // to start, and an interval of 3 starting on day 30 of a 31-day month ends on day 1 of the
        // next month as the calendar rolls over.
        tempCal.add(Calendar.DAY_OF_MONTH, (interval - 1))
        end = CalendarDate(
            tempCal[Calendar.DAY_OF_MONTH],
            tempCal[Calendar.MONTH] + 1,
            tempCal[Calendar.YEAR]
        )
    }

    fun contains(date: Date): Boolean {
        val testDate = CalendarDate()
        // These fields are read in the default time zone, not in the UTC used to compute end.
        val tempCalendar = Calendar.getInstance()
        tempCalendar.time = date
        testDate.day = tempCalendar[Calendar.DAY_OF_MONTH]
        testDate.month = tempCalendar[Calendar.MONTH] + 1
        testDate.year = tempCalendar[Calendar.YEAR]
        return testDate >= start && testDate <= end
    }

    /**
     * interval is not compared here; only start and end decide equality.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is CalendarDateRange) {
            return false
        }

        val range = other

        if (start.compareTo(range.start) != 0) {
            return false
        }

        return if (end.compareTo(range.end) != 0) {
            false
        } else true
    }

    override fun hashCode(): Int {

        var result = start.hashCode()
        result = 31 * result + interval.toInt()
        result = 31 * result + end.hashCode()
        return result
    }

    /**
     * Produces (d\m\y)--[interval]->(d\m\y), where each escaped backslash is a single character.
     */
    override fun toString(): String {
        val sb = StringBuilder()
        sb.append("(").append(start.day).append("\\").append(start.month).append("\\").append(start.year).append(")--")
        sb.append("[").append(interval).append("]->")
        sb.append("(").append(end.day).append("\\").append(end.month).append("\\").append(end.year).append(")")
        return sb.toString()
    }


}
