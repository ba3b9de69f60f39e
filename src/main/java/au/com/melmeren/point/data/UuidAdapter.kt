/*
 * Maps UUID to and from its dashed text form; malformed text makes UUID.fromString throw
 * IllegalArgumentException.
 */
package au.com.melmeren.point.data

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import java.util.UUID

object UuidAdapter {
    @FromJson fun fromJson(value: String): UUID = value.let { UUID.fromString(it) }
    @ToJson fun toJson(uuid: UUID): String = uuid.toString()
}
