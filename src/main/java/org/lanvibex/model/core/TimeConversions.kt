/*
 * Converts between epoch-millisecond Timestamps and zone-local date-times through java.time,
 * keeping millisecond precision both ways; the object exposes the two extension functions as
 * static methods.
 */
package org.lanvibex.model.core

import java.time.Instant
import java.time.ZonedDateTime

/**
 * Sub-millisecond nanos are dropped by integer division, e.g. nano 123_456_789 becomes millisecond
 * 123.
 */
fun Timestamp.toLocalDateTime(timeZone: TimeZone): LocalDateTime {
    val dateTime = java.time.LocalDateTime.ofInstant(Instant.ofEpochMilli(millisecondsSinceEpoch), timeZone.zone)
    return LocalDateTime(
        LocalDate(dateTime.year, dateTime.monthValue, dateTime.dayOfMonth),
        LocalTime(dateTime.hour, dateTime.minute, dateTime.second, dateTime.nano / 1_000_000)
    )
}

fun LocalDateTime.toTimestamp(timeZone: TimeZone): Timestamp {
    // ZonedDateTime.of shifts a local time inside a DST gap forward by the gap's length and picks
    // the earlier offset in an overlap.
    val milliseconds = ZonedDateTime.of(java.time.LocalDateTime.of(
        date.year, date.month, date.day,
        time.hour, time.minute, time.second, time.millisecond*1_000_000
    ), timeZone.zone)
    return Timestamp(milliseconds.toInstant().toEpochMilli())
}

/**
 * The conversions above, for callers that name them through an object (and for Java).
 */
object TimeConversions {

    @JvmStatic
    fun toLocalDateTime(timestamp: Timestamp, timeZone: TimeZone): LocalDateTime =
        timestamp.toLocalDateTime(timeZone)

    @JvmStatic
    fun toTimestamp(dateTime: LocalDateTime, timeZone: TimeZone): Timestamp =
        dateTime.toTimestamp(timeZone)
}
