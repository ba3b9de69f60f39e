/*
 * Converts NotificationZoneInfo to and from a JSON object with Moshi, delegating each property to
 * an adapter built once from the Moshi instance passed to the constructor. fromJson collects the
 * three keys in any order, skips unknown ones, and builds the object only after the closing brace.
 * toJson writes the keys back in a fixed order.
 */
package au.com.melmeren.point.net.engine.event

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import com.squareup.moshi.`internal`.Util

import java.util.UUID

class NotificationZoneInfoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<NotificationZoneInfo>() {
  /**
   * The indices 0 to 2 returned by selectName follow this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "customData")

  private val uuidAdapter: JsonAdapter<UUID> = moshi.adapter(UUID::class.java, emptySet(), "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  /**
   * Built for the parameterized Map<String, String> type, so map entries are read and written as
   * strings.
   */
  private val customDataAdapter: JsonAdapter<Map<String, String>> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
          String::class.java), emptySet(), "customData")

  override fun fromJson(reader: JsonReader): NotificationZoneInfo {
    var id: UUID? = null
    var name: String? = null
    var customData: Map<String, String>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key keeps its last value; an explicit null throws unexpectedNull at once.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          id = uuidAdapter.fromJson(reader)
          if (id == null) {
            throw Util.unexpectedNull("id", "id", reader)
          }
        }
        1 -> {
          name = stringAdapter.fromJson(reader)
          if (name == null) {
            throw Util.unexpectedNull("name", "name", reader)
          }
        }
        2 -> {
          customData = customDataAdapter.fromJson(reader)
          if (customData == null) {
            throw Util.unexpectedNull("customData", "customData", reader)
          }
        }
      }
    }
    reader.endObject()
    // All three properties are required, so any key absent from the JSON throws missingProperty
    // here, naming the first such property in argument order.
    return NotificationZoneInfo(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        name = name ?: throw Util.missingProperty("name", "name", reader),
        customData = customData ?: throw Util.missingProperty("customData", "customData",
            reader)
    )
  }

  /**
   * A null value throws instead of producing JSON null.
   */
  override fun toJson(writer: JsonWriter, value: NotificationZoneInfo?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    uuidAdapter.toJson(writer, value.id)
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("customData")
    customDataAdapter.toJson(writer, value.customData)
    writer.endObject()
  }

  /**
   * 42 is the exact length of the returned text.
   */
  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("NotificationZoneInfo").append(')') }
}
