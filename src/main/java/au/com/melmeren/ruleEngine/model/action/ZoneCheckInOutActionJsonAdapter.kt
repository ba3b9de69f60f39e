/*
 * Reads and writes ZoneCheckInOutAction as a JSON object with Moshi, sharing one child adapter per
 * value type across the fields. fromJson gathers the fields in any order and skips unknown keys.
 * Required fields that are still null after the loop throw missingProperty. A bitmask tracks
 * whether the two fields with defaults were supplied: it picks either the primary constructor or a
 * reflectively found default-argument constructor, which is cached in constructorRef. toJson
 * writes every field back.
 */
package au.com.melmeren.ruleEngine.model.action

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ZoneCheckInOutActionJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ZoneCheckInOutAction>() {
  /**
   * The positions 0 to 6 match the constructor parameter order, so the mask bit for a defaultable
   * field equals its index here.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("checkOut", "notifyApplication",
      "suppressionSeconds", "zoneId", "zoneName", "zoneDescription", "actionType")

  /**
   * The two flags share this adapter, and the four strings share stringAdapter below.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "checkOut")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(),
      "suppressionSeconds")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "zoneId")

  /**
   * Cached after the first lookup. Concurrent first calls may each look it up, and the last write
   * wins.
   */
  @Volatile
  private var constructorRef: Constructor<ZoneCheckInOutAction>? = null

  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("ZoneCheckInOutAction").append(')') }

  override fun fromJson(reader: JsonReader): ZoneCheckInOutAction {
    var checkOut: Boolean? = null
    var notifyApplication: Boolean? = null
    // Starts at 0.0 rather than null and only ever receives non-null values, so the !! below
    // cannot throw.
    var suppressionSeconds: Double? = 0.0
    var zoneId: String? = null
    var zoneName: String? = null
    var zoneDescription: String? = null
    var actionType: String? = null
    // Only bit 2 (suppressionSeconds) and bit 6 (actionType) are ever cleared, because only those
    // parameters have defaults. The other fields are checked for null after the loop instead.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for any field throws unexpectedNull; it does not fall back to a
        // default.
        0 -> {
          // checkOut
          checkOut = booleanAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("checkOut", "checkOut", reader)
        }
        1 -> {
          // notifyApplication
          notifyApplication = booleanAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("notifyApplication", "notifyApplication", reader)
        }
        2 -> {
          // suppressionSeconds
          suppressionSeconds = doubleAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("suppressionSeconds", "suppressionSeconds", reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          // zoneId
          zoneId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("zoneId",
              "zoneId", reader)
        }
        4 -> {
          // zoneName
          zoneName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("zoneName",
              "zoneName", reader)
        }
        5 -> {
          // zoneDescription
          zoneDescription = stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("zoneDescription", "zoneDescription", reader)
        }
        6 -> {
          // actionType
          actionType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("actionType",
              "actionType", reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffffbb is -1 with bits 2 and 6 cleared, meaning both defaultable fields were read. A
    // missing required field throws missingProperty in this branch or the other one.
    return if (mask0 == 0xffffffbb.toInt()) {
      ZoneCheckInOutAction(
        checkOut = checkOut ?: throw Util.missingProperty("checkOut", "checkOut", reader),
        notifyApplication = notifyApplication ?: throw
            Util.missingProperty("notifyApplication", "notifyApplication", reader),
        suppressionSeconds = suppressionSeconds!!,
        zoneId = zoneId ?: throw Util.missingProperty("zoneId", "zoneId", reader),
        zoneName = zoneName ?: throw Util.missingProperty("zoneName", "zoneName", reader),
        zoneDescription = zoneDescription ?: throw
            Util.missingProperty("zoneDescription", "zoneDescription", reader),
        actionType = actionType as String
      )
    } else {
      // Example: JSON with actionType but without suppressionSeconds leaves mask0 at 0xffffffbf.
      // Bit 2 is still set, so the constructor gives suppressionSeconds its default of 0.0 and
      // uses the actionType that was read. Set bits for required parameters have no effect,
      // because those parameters have no default.
      val localConstructor: Constructor<ZoneCheckInOutAction> = this.constructorRef ?:
          ZoneCheckInOutAction::class.java.getDeclaredConstructor(Boolean::class.java,
          Boolean::class.java, Double::class.javaPrimitiveType, String::class.java, String::class.java,
          String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      localConstructor.newInstance(
          checkOut ?: throw Util.missingProperty("checkOut", "checkOut", reader),
          notifyApplication ?: throw Util.missingProperty("notifyApplication",
          "notifyApplication", reader),
          suppressionSeconds,
          zoneId ?: throw Util.missingProperty("zoneId", "zoneId", reader),
          zoneName ?: throw Util.missingProperty("zoneName", "zoneName", reader),
          zoneDescription ?: throw Util.missingProperty("zoneDescription", "zoneDescription",
          reader),
          actionType,
          mask0,
          null
      )
    }
  }

  /**
   * Writes all seven fields, including ones that still hold their defaults. Reading the output
   * back therefore clears bits 2 and 6 and takes the direct constructor branch.
   */
  override fun toJson(writer: JsonWriter, value_: ZoneCheckInOutAction?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("checkOut")
    booleanAdapter.toJson(writer, value_.checkOut)
    writer.name("notifyApplication")
    booleanAdapter.toJson(writer, value_.notifyApplication)
    writer.name("suppressionSeconds")
    doubleAdapter.toJson(writer, value_.suppressionSeconds)
    writer.name("zoneId")
    stringAdapter.toJson(writer, value_.zoneId)
    writer.name("zoneName")
    stringAdapter.toJson(writer, value_.zoneName)
    writer.name("zoneDescription")
    stringAdapter.toJson(writer, value_.zoneDescription)
    writer.name("actionType")
    stringAdapter.toJson(writer, value_.actionType)
    writer.endObject()
  }
}
