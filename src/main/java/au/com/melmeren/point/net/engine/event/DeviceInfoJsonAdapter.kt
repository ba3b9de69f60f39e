/*
 * Converts DeviceInfo to and from JSON objects with the keys os, osVersion and deviceType, all
 * read and written through one String adapter. Because every field has a default, any key may be
 * missing. fromJson records which keys it saw in a bit mask, and when any is missing it calls a
 * DeviceInfo constructor that fills in defaults, looked up once by reflection and then cached.
 */
package au.com.melmeren.point.net.engine.event

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.unexpectedNull
import java.lang.reflect.Constructor

class DeviceInfoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<DeviceInfo>() {
  private val options: JsonReader.Options = JsonReader.Options.of("os", "osVersion", "deviceType")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "os")

  /**
   * Cached after the first lookup; Volatile lets other threads see it, and two threads racing here
   * only repeat the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<DeviceInfo>? = null

  override fun fromJson(reader: JsonReader): DeviceInfo {
    var os: String? = null
    var osVersion: String? = null
    var deviceType: String? = null
    // Starts with all bits set; reading os, osVersion or deviceType clears bit 0, 1 or 2
    // respectively.
    var _mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          os = stringAdapter.fromJson(reader) ?: throw unexpectedNull("os", "os", reader)
          _mask0 = _mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          osVersion = stringAdapter.fromJson(reader) ?: throw unexpectedNull("osVersion",
              "osVersion", reader)
          _mask0 = _mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          deviceType = stringAdapter.fromJson(reader) ?: throw unexpectedNull("deviceType",
              "deviceType", reader)
          _mask0 = _mask0 and 0xfffffffb.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffff8 is -1 with its three low bits cleared, meaning every key was read. Example: JSON
    // with only os leaves the mask at 0xfffffffe, so the reflective path runs.
    return if (_mask0 == 0xfffffff8.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      DeviceInfo(
          os = os as String,
          osVersion = osVersion as String,
          deviceType = deviceType as String
      )
    } else {
      // Reflectively invokes the synthetic constructor defined by Kotlin
      val localConstructor: Constructor<DeviceInfo> = this.constructorRef ?:
          DeviceInfo::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            .also { this.constructorRef = it }
      // Each bit still set in the mask tells this constructor to use that parameter's default in
      // place of the null passed. In the example, osVersion and deviceType come from Build and
      // DeviceConstants.
      localConstructor.newInstance(
          os,
          osVersion,
          deviceType,
          _mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: DeviceInfo?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("os")
    stringAdapter.toJson(writer, value.os)
    writer.name("osVersion")
    stringAdapter.toJson(writer, value.osVersion)
    writer.name("deviceType")
    stringAdapter.toJson(writer, value.deviceType)
    writer.endObject()
  }

  override fun toString(): String = buildString(32) {
    append("GeneratedJsonAdapter(").append("DeviceInfo").append(')')
  }
}
