/*
 * Moshi JSON adapter for CrossedFenceDetails. Reading walks the object once, matches each key
 * against a prebuilt options table, hands each value to the LocationDetails or Instant adapter
 * obtained from the Moshi instance, and builds the object only after endObject. Writing emits
 * location and then crossTime inside one object. It rejects a null value rather than writing JSON
 * null.
 */
package au.com.melmeren.point.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import org.threeten.bp.Instant

class CrossedFenceDetailsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CrossedFenceDetails>() {
  /**
   * Index order matters: selectName returns 0 for location and 1 for crossTime, which must match
   * the branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("location",
      "crossTime")

  private val locationDetailsAdapter: JsonAdapter<LocationDetails> =
      moshi.adapter(LocationDetails::class.java, emptySet(), "location")

  private val instantAdapter: JsonAdapter<Instant> = moshi.adapter(Instant::class.java,
      emptySet(), "crossTime")

  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("CrossedFenceDetails").append(')')
  }

  override fun fromJson(reader: JsonReader): CrossedFenceDetails {
    // Both start as null so that a key absent from the JSON can be detected after the loop and
    // reported as missing.
    var location: LocationDetails? = null
    var crossTime: Instant? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // location was declared non-null, so fail
          location = locationDetailsAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("location", "location", reader)
        }
        1 -> {
          // crossTime was declared non-null, so fail
          crossTime = instantAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("crossTime", "crossTime", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An explicit JSON null fails inside the loop through unexpectedNull, while a key that never
    // appeared fails here through missingProperty; if a key repeats, its last value wins.
    return CrossedFenceDetails(
        location = location ?: throw Util.missingProperty("location", "location",
            reader),
        crossTime = crossTime ?: throw Util.missingProperty("crossTime", "crossTime",
            reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: CrossedFenceDetails?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("location")
    locationDetailsAdapter.toJson(writer, value_.location)
    writer.name("crossTime")
    instantAdapter.toJson(writer, value_.crossTime)
    writer.endObject()
  }
}
