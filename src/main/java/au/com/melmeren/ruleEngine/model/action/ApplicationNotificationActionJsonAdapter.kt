/*
 * Converts ApplicationNotificationAction to and from a JSON object with Moshi, handing each field
 * to a child adapter built once in the constructor. fromJson records in a bitmask which of the two
 * fields were present. When both were, it calls the primary constructor; otherwise it calls
 * Kotlin's default-argument constructor through reflection, so absent fields take their declared
 * defaults. The only mutable state is that lazily cached constructor.
 */
package au.com.melmeren.ruleEngine.model.action

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ApplicationNotificationActionJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ApplicationNotificationAction>() {
  /**
   * selectName returns the position in this list, so 0 means customData and 1 means actionType.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("customData", "actionType")

  private val customDataAdapter: JsonAdapter<Map<String, String>> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      String::class.java), emptySet(), "customData")

  private val actionTypeAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "actionType")

  /**
   * Looked up on the first fromJson call that lacks a field. Concurrent first calls may each look
   * it up, and the last write wins.
   */
  @Volatile
  private var constructorRef: Constructor<ApplicationNotificationAction>? = null

  override fun toString(): String = buildString(51) {
      append("GeneratedJsonAdapter(").append("ApplicationNotificationAction").append(')') }

  override fun fromJson(reader: JsonReader): ApplicationNotificationAction {
    var customData: Map<String, String>? = null
    var actionType: String? = null
    // Starts with every bit set. Bit 0 is cleared when customData is read and bit 1 when
    // actionType is read. A repeated key overwrites the earlier value.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // customData
          customData = customDataAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("customData", "customData", reader)
          mask0 = mask0 and -2
        }
        1 -> {
          // actionType
          actionType = actionTypeAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("actionType", "actionType", reader)
          mask0 = mask0 and -3
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Reading both fields leaves 0xfffffffc. If only customData is present, mask0 is -2, so bit 1
    // stays set and the constructor below gives actionType its default, applicationNotification.
    return if (mask0 == 0xfffffffc.toInt()) {
      ApplicationNotificationAction(
        customData = customData as Map<String, String>,
        actionType = actionType as String
      )
    } else {
      val localConstructor: Constructor<ApplicationNotificationAction> = this.constructorRef ?:
          ApplicationNotificationAction::class.java.getDeclaredConstructor(Map::class.java,
          String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
          .also { this.constructorRef = it }
      localConstructor.newInstance(
          customData,
          actionType,
          mask0,
          null
      )
    }
  }

  /**
   * Always writes both fields. Reading the output back therefore clears both mask bits and takes
   * the direct constructor branch.
   */
  override fun toJson(writer: JsonWriter, value_: ApplicationNotificationAction?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("customData")
    customDataAdapter.toJson(writer, value_.customData)
    writer.name("actionType")
    actionTypeAdapter.toJson(writer, value_.actionType)
    writer.endObject()
  }
}
