/*
 * Converts RemoteDeviceDataLogEntry objects to and from JSON objects with fourteen named fields.
 * Each field's value is handed to a Date, String or Location adapter that is obtained from the
 * Moshi instance at construction. fromJson matches each key against the options table and stores
 * the decoded value in a local variable. For fields whose constructor parameters have defaults, it
 * also clears a bit in a mask. After the object ends, the mask decides between calling the primary
 * constructor directly and calling the synthetic defaults constructor, which is found once by
 * reflection and cached. toJson writes every field back in the same fixed order.
 */
package au.com.melmeren.application.model.point

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util
import au.com.melmeren.model.geo.Location
import java.lang.reflect.Constructor
import java.util.Date

/**
 * The delegate adapters are resolved once here rather than on each call. Apart from the cached
 * constructor, no state is kept between calls, so one instance can serve repeated reads and
 * writes.
 */
class RemoteDeviceDataLogEntryJsonAdapter(
  moshi: Moshi
) : JsonAdapter<RemoteDeviceDataLogEntry>() {
  /**
   * The order of keys here fixes the index that selectName returns, and each index must match a
   * branch in fromJson. Reordering or inserting a name without renumbering the branches would send
   * values to the wrong field.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("timeStamp",
      "osVersion",
      "sdkVersion",
      "geoLocation",
      "apiKey",
      "installationRef",
      "batteryStatus",
      "backLightStatus",
      "platform",
      "speed",
      "deviceType",
      "lastUpdateTime",
      "exceptionTraceLog",
      "state")

  private val dateAdapter: JsonAdapter<Date> = moshi.adapter(Date::class.java, emptySet(),
      "timeStamp")

  /**
   * One String adapter serves all eleven String fields; the name passed here only labels it and
   * does not tie it to osVersion.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "osVersion")

  private val locationAdapter: JsonAdapter<Location> = moshi.adapter(Location::class.java,
      emptySet(), "geoLocation")

  @Volatile
  private var constructorRef: Constructor<RemoteDeviceDataLogEntry>? = null

  /**
   * Capacity 46 is exactly the length of the result: 21 characters for the prefix, 24 for the
   * class name and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("RemoteDeviceDataLogEntry").append(')')
  }


  override fun fromJson(reader: JsonReader): RemoteDeviceDataLogEntry {
    reader.beginObject()
    var timeStamp: Date? = null
    var osVersion: String? = null
    var sdkVersion: String? = null
    var geoLocation: Location? = null
    var apiKey: String? = null
    var installationRef: String? = null
    var batteryStatus: String? = null
    var backLightStatus: String? = null
    var platform: String? = null
    var speed: String? = null
    var deviceType: String? = null
    var lastUpdateTime: Date? = null
    var exceptionTraceLog: String? = null
    var state: String? = null
    // Starts with every bit set; a cleared bit n means the field at options index n was read. Only
    // indices 0, 1, 2, 8, 11 and 13 are tracked, the ones whose constructor parameters have
    // defaults.
    var mask = -1
    while (reader.hasNext()) {
      // A key that appears twice is decoded twice, and the later value wins because each branch
      // simply overwrites its local.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown keys are consumed as a name plus its value so the reader stays positioned at
          // the next key.
          reader.skipName()
          reader.skipValue()
        }

        0 -> {
          timeStamp = dateAdapter.fromJson(reader)
          // An explicit JSON null is rejected even for a defaulted field; only leaving the key out
          // lets the default apply.
          if (timeStamp == null) {
            throw Util.unexpectedNull("timeStamp", "timeStamp", reader)
          }
          mask = mask and (1 shl 0).inv()
        }

        1 -> {
          osVersion = stringAdapter.fromJson(reader)
          if (osVersion == null) {
            throw Util.unexpectedNull("osVersion", "osVersion", reader)
          }
          mask = mask and (1 shl 1).inv()
        }

        2 -> {
          sdkVersion = stringAdapter.fromJson(reader)
          if (sdkVersion == null) {
            throw Util.unexpectedNull("sdkVersion", "sdkVersion", reader)
          }
          mask = mask and (1 shl 2).inv()
        }

        3 -> {
          // geoLocation clears no mask bit because it has no default; if it is absent,
          // missingProperty reports that after the object ends.
          geoLocation = locationAdapter.fromJson(reader)
          if (geoLocation == null) {
            throw Util.unexpectedNull("geoLocation", "geoLocation", reader)
          }
        }

        4 -> {
          apiKey = stringAdapter.fromJson(reader)
          if (apiKey == null) {
            throw Util.unexpectedNull("apiKey", "apiKey", reader)
          }
        }

        5 -> {
          installationRef = stringAdapter.fromJson(reader)
          if (installationRef == null) {
            throw Util.unexpectedNull("installationRef", "installationRef", reader)
          }
        }

        6 -> {
          batteryStatus = stringAdapter.fromJson(reader)
          if (batteryStatus == null) {
            throw Util.unexpectedNull("batteryStatus", "batteryStatus", reader)
          }
        }

        7 -> {
          backLightStatus = stringAdapter.fromJson(reader)
          if (backLightStatus == null) {
            throw Util.unexpectedNull("backLightStatus", "backLightStatus", reader)
          }
        }

        8 -> {
          platform = stringAdapter.fromJson(reader)
          if (platform == null) {
            throw Util.unexpectedNull("platform", "platform", reader)
          }
          mask = mask and (1 shl 8).inv()
        }

        9 -> {
          speed = stringAdapter.fromJson(reader)
          if (speed == null) {
            throw Util.unexpectedNull("speed", "speed", reader)
          }
        }

        10 -> {
          deviceType = stringAdapter.fromJson(reader)
          if (deviceType == null) {
            throw Util.unexpectedNull("deviceType", "deviceType", reader)
          }
        }

        11 -> {
          lastUpdateTime = dateAdapter.fromJson(reader)
          if (lastUpdateTime == null) {
            throw Util.unexpectedNull("lastUpdateTime", "lastUpdateTime", reader)
          }
          mask = mask and (1 shl 11).inv()
        }

        12 -> {
          exceptionTraceLog = stringAdapter.fromJson(reader)
          if (exceptionTraceLog == null) {
            throw Util.unexpectedNull("exceptionTraceLog", "exceptionTraceLog", reader)
          }
        }

        13 -> {
          state = stringAdapter.fromJson(reader)
          if (state == null) {
            throw Util.unexpectedNull("state", "state", reader)
          }
          mask = mask and (1 shl 13).inv()
        }
      }
    }
    reader.endObject()
    // 0xffffd6f8 is -1 with bits 0, 1, 2, 8, 11 and 13 cleared (f8 clears bits 0 to 2, 6 clears
    // bits 8 and 11, d clears bit 13). It therefore matches only when all six defaulted fields
    // were present. Example: omitting platform leaves bit 8 set, giving 0xffffd7f8, so the
    // reflective branch runs.
    if (mask == 0xffffd6f8.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return RemoteDeviceDataLogEntry(
        timeStamp = timeStamp!!,
        osVersion = osVersion!!,
        sdkVersion = sdkVersion!!,
        geoLocation = geoLocation ?: throw Util.missingProperty("geoLocation", "geoLocation",
            reader),
        apiKey = apiKey ?: throw Util.missingProperty("apiKey", "apiKey", reader),
        installationRef = installationRef ?: throw Util.missingProperty("installationRef",
            "installationRef", reader),
        batteryStatus = batteryStatus ?: throw Util.missingProperty("batteryStatus",
            "batteryStatus", reader),
        backLightStatus = backLightStatus ?: throw Util.missingProperty("backLightStatus",
            "backLightStatus", reader),
        platform = platform!!,
        speed = speed ?: throw Util.missingProperty("speed", "speed", reader),
        deviceType = deviceType ?: throw Util.missingProperty("deviceType", "deviceType", reader),
        lastUpdateTime = lastUpdateTime!!,
        exceptionTraceLog = exceptionTraceLog ?: throw Util.missingProperty("exceptionTraceLog",
            "exceptionTraceLog", reader),
        state = state!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?:
          RemoteDeviceDataLogEntry::class.java.getDeclaredConstructor(Date::class.java,
          String::class.java, String::class.java, Location::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, String::class.java, Date::class.java, String::class.java,
          String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              // Caches the constructor so that later calls take the constructorRef side of the
              // elvis and skip getDeclaredConstructor.
              this.constructorRef = it
            }
      // The trailing mask tells the synthetic constructor which parameters to replace with their
      // defaults (the bits still set), and the final null fills the marker parameter. Required
      // fields are still checked by missingProperty as the arguments are evaluated, before any
      // instance is built.
      return localConstructor.newInstance(
          timeStamp,
          osVersion,
          sdkVersion,
          geoLocation ?: throw Util.missingProperty("geoLocation", "geoLocation", reader),
          apiKey ?: throw Util.missingProperty("apiKey", "apiKey", reader),
          installationRef ?: throw Util.missingProperty("installationRef", "installationRef",
              reader),
          batteryStatus ?: throw Util.missingProperty("batteryStatus", "batteryStatus", reader),
          backLightStatus ?: throw Util.missingProperty("backLightStatus", "backLightStatus",
              reader),
          platform,
          speed ?: throw Util.missingProperty("speed", "speed", reader),
          deviceType ?: throw Util.missingProperty("deviceType", "deviceType", reader),
          lastUpdateTime,
          exceptionTraceLog ?: throw Util.missingProperty("exceptionTraceLog", "exceptionTraceLog",
              reader),
          state,
          mask,
          null
      )
    }
  }

  /**
   * Writes every field, including those that hold default values, so its output read back by
   * fromJson clears all six tracked bits and takes the direct-constructor path.
   */
  override fun toJson(writer: JsonWriter, value_: RemoteDeviceDataLogEntry?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("timeStamp")
    dateAdapter.toJson(writer, value_.timeStamp)
    writer.name("osVersion")
    stringAdapter.toJson(writer, value_.osVersion)
    writer.name("sdkVersion")
    stringAdapter.toJson(writer, value_.sdkVersion)
    writer.name("geoLocation")
    locationAdapter.toJson(writer, value_.geoLocation)
    writer.name("apiKey")
    stringAdapter.toJson(writer, value_.apiKey)
    writer.name("installationRef")
    stringAdapter.toJson(writer, value_.installationRef)
    writer.name("batteryStatus")
    stringAdapter.toJson(writer, value_.batteryStatus)
    writer.name("backLightStatus")
    stringAdapter.toJson(writer, value_.backLightStatus)
    writer.name("platform")
    stringAdapter.toJson(writer, value_.platform)
    writer.name("speed")
    stringAdapter.toJson(writer, value_.speed)
    writer.name("deviceType")
    stringAdapter.toJson(writer, value_.deviceType)
    writer.name("lastUpdateTime")
    dateAdapter.toJson(writer, value_.lastUpdateTime)
    writer.name("exceptionTraceLog")
    stringAdapter.toJson(writer, value_.exceptionTraceLog)
    writer.name("state")
    stringAdapter.toJson(writer, value_.state)
    writer.endObject()
  }
}
