package au.com.melmeren.point.model

import org.threeten.bp.Instant
import org.threeten.bp.ZoneId
import org.threeten.bp.format.DateTimeFormatter

/**
 * The instant as a date and time in the device's time zone, with the zone offset, such as
 * 2024-03-05T14:30:12.345+11:00.
 */
fun Instant.toLocalEventTimeString(): String =
    DateTimeFormatter.ISO_OFFSET_DATE_TIME.format(atZone(ZoneId.systemDefault()))
