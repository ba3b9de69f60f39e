package au.com.melmeren.schedule.model.range

import com.squareup.moshi.JsonClass

import au.com.melmeren.schedule.model.value.TimeOfDay

import java.io.Serializable

/**
 * Represents a contiguous block of [TimeOfDay]s.
 * @property start the first [TimeOfDay] in the range.
 * @property interval the length of range in seconds (inclusive of the [start]). i.e. [start] + [interval] seconds.
 */
@JsonClass(generateAdapter = true)
data class TimeOfDayRange(
    internal val start: TimeOfDay, internal val interval: Double = 0.0)
    : Serializable {

    internal val end: TimeOfDay

    /**
     * The hour wraps past midnight and leftover seconds are dropped. For example, secondsOfDay
     * 82800 plus interval 7200 gives 90000, so hour is 25 % 24 = 1 and minute is 0.
     */
    init {
        val totalSeconds = start.secondsOfDay() + interval
        end = TimeOfDay().apply {
                hour = Math.floor(totalSeconds / 3600.0).toInt() % 24
                minute = ((totalSeconds.toInt() % 3600) / 60)
        }
    }

    /**
     * Whether [timeOfDay] falls in the [interval] seconds from [start], both ends included. The
     * range may run past midnight: a start of 23:00 with an interval of 7200 holds 00:30.
     */
    fun isWithin(timeOfDay: TimeOfDay): Boolean {
        val secondsAfterStart = Math.floorMod(timeOfDay.secondsOfDay() - start.secondsOfDay(), 24 * 3600)
        return secondsAfterStart <= interval
    }

}
