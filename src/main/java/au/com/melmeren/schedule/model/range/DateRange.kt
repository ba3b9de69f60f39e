package au.com.melmeren.schedule.model.range

import com.squareup.moshi.JsonClass

import java.io.Serializable
import java.util.Calendar
import java.util.Date

/**
 * Represents a contiguous block of time.
 * @property start the first [Date] timestamp in the range.
 * @property interval the length of range in seconds.
 */
@JsonClass(generateAdapter = true)
data class DateRange(val start: Date, val interval: Double) : Serializable {

    /**
     * Converts interval from seconds to milliseconds, truncated toward zero. An interval of 1.5
     * puts end 1500 ms after start.
     */
    internal val end: Date = Date((start.time + (interval * 1000)).toLong())

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is DateRange) {
            return false
        }

        val range = other

        // Starts are compared with milliseconds cleared, so starts within the same second are
        // equal. interval must match exactly.
        val rangeStartCal = Calendar.getInstance()
        rangeStartCal.time = range.start
        rangeStartCal.clear(Calendar.MILLISECOND)

        val startCal = Calendar.getInstance()
        startCal.time = start
        startCal.clear(Calendar.MILLISECOND)

        if (startCal.compareTo(rangeStartCal) != 0) {
            return false
        }

        return if (interval != range.interval) {
            false
        } else true
    }

    override fun hashCode(): Int {

        // Hashes start in whole seconds, matching the millisecond-cleared comparison in equals.
        val startSeconds = Math.floorDiv(start.time, 1000L)
        var result = (startSeconds xor (startSeconds ushr 32)).toInt()
        // Folds the 64 bits of interval into 32, as Double.hashCode does.
        val temp = java.lang.Double.doubleToLongBits(this.interval)
        result = 31 * result + (temp xor (temp ushr 32)).toInt()
        return result
    }
}
