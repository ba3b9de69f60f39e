/*
 * Converts Point to and from a JSON object with latitude and longitude members, reading and
 * writing both through one Double adapter from Moshi. While reading, fromJson clears one mask bit
 * per field it finds, then builds the Point either with the plain constructor or with a reflective
 * defaults constructor that is looked up once and cached.
 */
package au.com.melmeren.model.geo

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

internal class PointJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Point>() {
  /**
   * Index 0 is latitude and index 1 is longitude; selectName returns these indices, or -1 for any
   * other name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("latitude",
      "longitude")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter<Double>(Double::class.java, emptySet(),
      "latitude")

  @Volatile
  private var cachedConstructor: Constructor<Point>? = null

  override fun toString(): String = buildString(27) {
      append("GeneratedJsonAdapter(").append("Point").append(')') }

  override fun fromJson(reader: JsonReader): Point {
    var latitude: Double? = 0.0
    var longitude: Double? = 0.0
    reader.beginObject()
    // Starts with every bit set; bit 0 is cleared once latitude is read and bit 1 once longitude
    // is read, so an object holding only latitude leaves 0xFFFFFFFE.
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            // A JSON null throws here instead of falling back to the default of 0.0.
            latitude = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("latitude", "latitude", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
            longitude = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("longitude", "longitude", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xFFFFFFFC means both bits were cleared; any bit still set tells the defaults constructor to
    // use 0.0 for that coordinate instead of the value passed in.
    return if (mask0 == 0xFFFFFFFC.toInt()) {
      // All parameters are set, invoke the constructor directly.
      Point(latitude!!, longitude!!)
    } else {
      // Reflectively invoke the synthetic defaults constructor.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<Point> = this.cachedConstructor ?: Point::class.java.getDeclaredConstructor(Double::class.javaPrimitiveType,
          Double::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.cachedConstructor = it }
      localConstructor.newInstance(latitude, longitude, mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, value: Point?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("latitude")
    doubleAdapter.toJson(writer, value.latitude)
    writer.name("longitude")
    doubleAdapter.toJson(writer, value.longitude)
    writer.endObject()
  }
}
