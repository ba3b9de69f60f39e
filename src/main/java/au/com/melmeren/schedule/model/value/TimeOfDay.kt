/*
 * Holds a time of day as hour, minute and seconds, each reduced by remainder when constructed,
 * with value equality and a count of seconds since midnight.
 */
package au.com.melmeren.schedule.model.value

import au.com.melmeren.lang.exception.NotImplementedException
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
class TimeOfDay(
    hour: Int = 0,
    minute: Int = 0,
    seconds: Int = 0,
) : Comparable<TimeOfDay>, Serializable {

    // Values wrap around into their clock range.
    var hour: Int = hour % 24
    /**
     * There is no carry between fields: minute 75 becomes 15 and hour stays the same; later
     * assignments to hour or minute are not reduced.
     */
    var minute: Int = minute % 60
    val seconds: Int = seconds % 60

    fun secondsOfDay(): Int {
        // For example, 1:02:03 gives 3600 + 120 + 3 = 3723.
        return 3600 * hour + 60 * minute + seconds
    }

    override fun compareTo(other: TimeOfDay): Int = throw NotImplementedException()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TimeOfDay) return false
        if (hour != other.hour) return false
        if (minute != other.minute) return false
        return seconds == other.seconds
    }

    override fun hashCode(): Int {
        return (hour * 31 + minute) * 31 + seconds
    }
}
