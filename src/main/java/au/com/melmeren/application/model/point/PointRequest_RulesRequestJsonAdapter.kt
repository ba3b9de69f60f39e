/*
 * Converts PointRequest.RulesRequest to and from a JSON object of eight keys, passing each value
 * to an adapter obtained from Moshi at construction; both Int fields share one adapter. Reading
 * accepts keys in any order and skips unknown ones. radius and requestType may be absent because
 * the class supplies their defaults, and reason may be absent or null. When both defaulted keys
 * appear, the plain constructor is used. Otherwise a cached reflective constructor receives a
 * bitmask marking which defaults to apply, and writing emits all eight keys in a fixed order.
 */
package au.com.melmeren.application.model.point

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

import au.com.melmeren.application.model.credentials.DeviceCredentials
import au.com.melmeren.model.geo.Point
import au.com.melmeren.util.Version

import java.lang.reflect.Constructor

class PointRequest_RulesRequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PointRequest.RulesRequest>() {
  /**
   * selectName returns the index in this list, which the when branches match: 0 is clientData and
   * 7 is reason.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("clientData",
      "currentDevicePosition", "maxNumberOfFencesToReturn", "radius", "version", "credentials",
      "requestType", "reason")

  private val clientDataAdapter: JsonAdapter<ClientData> =
      moshi.adapter(ClientData::class.java, emptySet(), "clientData")

  private val pointAdapter: JsonAdapter<Point> = 
      moshi.adapter(Point::class.java, emptySet(), "currentDevicePosition")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "maxNumberOfFencesToReturn")

  private val versionAdapter: JsonAdapter<Version> = moshi.adapter(Version::class.java,
      emptySet(), "version")

  private val deviceCredentialsAdapter: JsonAdapter<DeviceCredentials> =
      moshi.adapter(DeviceCredentials::class.java, emptySet(), "credentials")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "requestType")

  /**
   * Unlike stringAdapter, this one accepts null in both directions, which reason needs because it
   * may legitimately be null.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "reason")

  @Volatile
  private var constructorRef: Constructor<PointRequest.RulesRequest>? = null

  override fun toString(): String = buildString(47) {
    append("GeneratedJsonAdapter(").append("PointRequest.RulesRequest").append(')')
    }

  override fun fromJson(reader: JsonReader): PointRequest.RulesRequest {
    var clientData: ClientData? = null
    var currentDevicePosition: Point? = null
    var maxNumberOfFencesToReturn: Int? = null
    // Starts at 0 only as a non-null placeholder. If radius is absent, its mask bit stays set and
    // the class default replaces this value.
    var radius: Int? = 0
    var version: Version? = null
    var credentials: DeviceCredentials? = null
    var requestType: String? = null
    var reason: String? = null
    // Bit n set means parameter n takes its default. Only bit 3 (radius) and bit 6 (requestType)
    // are ever cleared, because the others are required, or, for reason, not masked.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          clientData = clientDataAdapter.fromJson(reader)
          if (clientData == null) {
            throw Util.unexpectedNull("clientData", "clientData", reader)
          }
        }
        1 -> {
          currentDevicePosition = pointAdapter.fromJson(reader)
          if (currentDevicePosition == null) {
            throw Util.unexpectedNull("currentDevicePosition", "currentDevicePosition", reader)
          }
        }
        2 -> {
          maxNumberOfFencesToReturn = intAdapter.fromJson(reader)
          if (maxNumberOfFencesToReturn == null) {
            throw Util.unexpectedNull("maxNumberOfFencesToReturn", "maxNumberOfFencesToReturn",
              reader)
          }
        }
        3 -> {
          radius = intAdapter.fromJson(reader)
          if (radius == null) {
            throw Util.unexpectedNull("radius", "radius", reader)
          }
          mask0 = mask0 and 0x00000008.inv()
        }
        4 -> {
          version = versionAdapter.fromJson(reader)
          if (version == null) {
            throw Util.unexpectedNull("version", "version", reader)
          }
        }
        5 -> {
          credentials = deviceCredentialsAdapter.fromJson(reader)
          if (credentials == null) {
            throw Util.unexpectedNull("credentials", "credentials", reader)
          }
        }
        6 -> {
          requestType = stringAdapter.fromJson(reader)
          if (requestType == null) {
            throw Util.unexpectedNull("requestType", "requestType", reader)
          }
          mask0 = mask0 and 0x00000040.inv()
        }
        // There is no null check and no mask bit, so an explicit null and an absent key both leave
        // reason null.
        7 -> reason = nullableStringAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    // Both defaulted keys present gives -1 with bits 3 and 6 cleared: 0x08 plus 0x40 is 0x48, and
    // its complement is 0xffffffb7.
    if (mask0 == 0xffffffb7.toInt()) {
      if (clientData == null) {
        throw Util.missingProperty("clientData", "clientData", reader)
      }
      if (currentDevicePosition == null) {
        throw Util.missingProperty("currentDevicePosition", "currentDevicePosition", reader)
      }
      // Required values are checked inline as arguments. radius!! cannot fail because bit 3 is
      // cleared only after a non-null radius is stored, and the same holds for requestType with
      // bit 6.
      return PointRequest.RulesRequest(clientData, currentDevicePosition,
          maxNumberOfFencesToReturn ?: throw Util.missingProperty("maxNumberOfFencesToReturn",
          "maxNumberOfFencesToReturn", reader),
          radius!!, version ?: throw Util.missingProperty("version", "version", reader), credentials ?:
          throw Util.missingProperty("credentials", "credentials", reader),
          requestType as String, reason)
    } else {
      // One or both defaults are needed. For example, with only radius missing, mask0 is
      // 0xffffffbf, so bit 3 stays set and the class supplies radius while the read requestType is
      // used. The parameter types mirror the eight properties plus the mask and marker Kotlin adds
      // for default arguments.
      val localConstructor: Constructor<PointRequest.RulesRequest>? = this.constructorRef
      val constructorRef: Constructor<PointRequest.RulesRequest> =
          localConstructor ?: PointRequest.RulesRequest::class.java.getDeclaredConstructor(
          ClientData::class.java, Point::class.java, Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Version::class.java, DeviceCredentials::class.java,
          String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
        }
      if (clientData == null) {
        throw Util.missingProperty("clientData", "clientData", reader)
      }
      if (currentDevicePosition == null) {
        throw Util.missingProperty("currentDevicePosition", "currentDevicePosition", reader)
      }
      if (maxNumberOfFencesToReturn == null) {
        throw Util.missingProperty("maxNumberOfFencesToReturn", "maxNumberOfFencesToReturn",
          reader)
      }
      if (version == null) {
        throw Util.missingProperty("version", "version", reader)
      }
      if (credentials == null) {
        throw Util.missingProperty("credentials", "credentials", reader)
      }
      // radius and requestType may hold the placeholder 0 or null here, and their set mask bits
      // make the constructor use the defaults instead.
      return constructorRef.newInstance(clientData, currentDevicePosition, maxNumberOfFencesToReturn,
          radius, version, credentials, requestType, reason, mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: PointRequest.RulesRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // radius and requestType are written every time, even when they hold their default values.
    writer.beginObject()
    writer.name("clientData")
    clientDataAdapter.toJson(writer, value_.clientData)
    writer.name("currentDevicePosition")
    pointAdapter.toJson(writer, value_.currentDevicePosition)
    writer.name("maxNumberOfFencesToReturn")
    intAdapter.toJson(writer, value_.maxNumberOfFencesToReturn)
    writer.name("radius")
    intAdapter.toJson(writer, value_.radius)
    writer.name("version")
    versionAdapter.toJson(writer, value_.version)
    writer.name("credentials")
    deviceCredentialsAdapter.toJson(writer, value_.credentials)
    writer.name("requestType")
    stringAdapter.toJson(writer, value_.requestType)
    writer.name("reason")
    nullableStringAdapter.toJson(writer, value_.reason)
    writer.endObject()
  }
}
