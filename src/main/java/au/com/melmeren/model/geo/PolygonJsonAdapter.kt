/*
 * Converts Polygon to and from a JSON object whose only member is a vertices array, handling each
 * Point through the list adapter Moshi supplies. The flat coordinate array is never read or
 * written, so after a round trip it always holds its default. fromJson records in a bit mask
 * whether vertices appeared, then chooses between the direct constructor and a cached reflective
 * defaults constructor.
 */
package au.com.melmeren.model.geo

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

internal class PolygonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Polygon>() {
  private val options: JsonReader.Options = JsonReader.Options.of("vertices")

  private val listAdapter: JsonAdapter<List<Point>> =
      moshi.adapter<List<Point>>(Types.newParameterizedType(List::class.java, Point::class.java),
      emptySet(), "vertices")

  @Volatile
  private var cachedConstructor: Constructor<Polygon>? = null

  override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("Polygon").append(')') }

  override fun fromJson(reader: JsonReader): Polygon {
    var vertices: List<Point>? = null
    reader.beginObject()
    // Bit 0 stays set until a vertices member is read.
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            // A JSON null for vertices throws instead of falling back to an empty list.
            vertices = listAdapter.fromJson(reader) ?: throw Util.unexpectedNull("vertices", "vertices", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xFFFFFFFE means vertices was present, so only latLongPairs needs its default, and the
    // direct call supplies it. With no vertices member the mask stays -1, and the defaults
    // constructor fills in both parameters, giving an empty vertex list.
    return if (mask0 == 0xFFFFFFFE.toInt()) {
      // All parameters without defaults are set, invoke the constructor directly.
      @Suppress("UNCHECKED_CAST")
      Polygon(vertices as MutableList<Point>)
    } else {
      // Reflectively invoke the synthetic defaults constructor.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<Polygon> = this.cachedConstructor ?: Polygon::class.java.getDeclaredConstructor(MutableList::class.java, DoubleArray::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.cachedConstructor = it }
      localConstructor.newInstance(vertices, null, mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, value: Polygon?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("vertices")
    listAdapter.toJson(writer, value.vertices)
    writer.endObject()
  }
}
