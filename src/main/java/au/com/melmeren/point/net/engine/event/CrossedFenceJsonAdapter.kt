/*
 * Converts CrossedFence values to and from JSON objects with the keys fenceId, fenceName,
 * crossTime and location. Each value goes through a String, Instant or LocationDetails adapter
 * taken from the Moshi instance passed in. Reading accepts the keys in any order and builds the
 * object only once all four are present, while writing always emits them in the same order.
 */
package au.com.melmeren.point.net.engine.event

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import au.com.melmeren.point.model.LocationDetails
import org.threeten.bp.Instant

class CrossedFenceJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CrossedFence>() {
  /**
   * Key order here fixes the indexes that selectName returns in fromJson: 0 fenceId, 1 fenceName,
   * 2 crossTime, 3 location, and -1 for any other name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("fenceId", "fenceName",
      "crossTime", "location")

  /**
   * Shared by fenceId and fenceName, since both are plain strings.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "fenceId")

  private val instantAdapter: JsonAdapter<Instant> = moshi.adapter(Instant::class.java, emptySet(),
      "crossTime")

  private val locationDetailsAdapter: JsonAdapter<LocationDetails> =
      moshi.adapter(LocationDetails::class.java, emptySet(), "location")

  override fun fromJson(reader: JsonReader): CrossedFence {
    // Each local stays null until its key is read, so a key that appears twice keeps the later
    // value.
    var fenceId: String? = null
    var fenceName: String? = null
    var crossTime: Instant? = null
    var location: LocationDetails? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null fails here with unexpectedNull, while an absent key fails later
        // with missingProperty.
        0 -> fenceId = stringAdapter.fromJson(reader) ?: throw unexpectedNull("fenceId", "fenceId",
            reader)
        1 -> fenceName = stringAdapter.fromJson(reader) ?: throw unexpectedNull("fenceName",
            "fenceName", reader)
        2 -> crossTime = instantAdapter.fromJson(reader) ?: throw unexpectedNull("crossTime",
            "crossTime", reader)
        3 -> location = locationDetailsAdapter.fromJson(reader) ?: throw unexpectedNull("location",
            "location", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // All four fields are required, and the first one still null stops construction with an
    // exception.
    return CrossedFence(
        fenceId = fenceId ?: throw missingProperty("fenceId", "fenceId", reader),
        fenceName = fenceName ?: throw missingProperty("fenceName", "fenceName", reader),
        crossTime = crossTime ?: throw missingProperty("crossTime", "crossTime", reader),
        location = location ?: throw missingProperty("location", "location", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: CrossedFence?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("fenceId")
    stringAdapter.toJson(writer, value.fenceId)
    writer.name("fenceName")
    stringAdapter.toJson(writer, value.fenceName)
    writer.name("crossTime")
    instantAdapter.toJson(writer, value.crossTime)
    writer.name("location")
    locationDetailsAdapter.toJson(writer, value.location)
    writer.endObject()
  }

  /**
   * Capacity 34 is the exact length: 21 characters for the prefix, 12 for CrossedFence and 1 for
   * the closing parenthesis.
   */
  override fun toString(): String = buildString(34) {
    append("GeneratedJsonAdapter(").append("CrossedFence").append(')')
  }
}
