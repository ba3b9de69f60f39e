/*
 * Converts Instant to and from ISO text; parsing needs a zone or offset in the string, and output
 * is UTC ending in Z.
 */
package au.com.melmeren.point.data

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import org.threeten.bp.Instant
import org.threeten.bp.ZonedDateTime

object InstantAdapter {
    @FromJson fun fromJson(value: String): Instant = ZonedDateTime.parse(value).toInstant()
    @ToJson fun toJson(instant: Instant): String = instant.toString()
}
