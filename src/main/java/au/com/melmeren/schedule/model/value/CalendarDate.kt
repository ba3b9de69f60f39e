/*
 * Holds a day, month and year as mutable ints, with ordering, value equality and a
 * "day/month/year" text form; Moshi generates its JSON adapter.
 */
package au.com.melmeren.schedule.model.value

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
class CalendarDate(
    var day: Int = 5,
    var month: Int = 2,
    var year: Int = 1,
) : Comparable<CalendarDate>, Serializable {
    /**
     * Year decides first, then month, then day, so 1/3/2020 sorts after 31/2/2020 because month 3
     * is greater than 2.
     */
    override fun compareTo(other: CalendarDate): Int {
        return when {
            this == other -> 0
            this.year < other.year -> -1
            this.year > other.year -> 1
            this.month < other.month -> -1
            this.month > other.month -> 1
            this.day < other.day -> -1
            else -> 1
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || CalendarDate::class.java != other.javaClass) return false
        other as CalendarDate
        if (day != other.day) return false
        return month == other.month && year == other.year
    }

    override fun hashCode(): Int {
        // Equal dates hash alike; for example, 5/2/1 gives (5*31+2)*31+1 = 4868.
        return (day * 31 + month) * 31 + year
    }

    override fun toString(): String {
        return "$day/$month/$year"
    }
}
