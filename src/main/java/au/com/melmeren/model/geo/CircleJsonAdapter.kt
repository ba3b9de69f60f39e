/*
 * Reads and writes a Circle as a JSON object with keys center and radius. A bit mask records which
 * keys were present. When both are present, the primary constructor is called directly. Otherwise
 * the Kotlin default-arguments constructor is found by reflection and called with the mask, so
 * absent properties take Circle's defaults. An explicit JSON null for either key throws
 * unexpectedNull.
 */
package au.com.melmeren.model.geo

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class CircleJsonAdapter(moshi: Moshi) :
    JsonAdapter<Circle>() {
    private val options: JsonReader.Options
    private val centerAdapter: JsonAdapter<Point> =
        moshi.adapter(
            Point::class.java,
            setOf<Annotation>(),
            "center"
        )
    private val radiusAdapter: JsonAdapter<Double> =
        moshi.adapter(
            Double::class.javaPrimitiveType!!,
            setOf<Annotation>(),
            "radius"
        )

    // Cached synthetic default-arguments constructor of Circle
    @Volatile
    private var constructorRef: Constructor<Circle>? = null

    init {
        options = JsonReader.Options.of("center", "radius")
    }


    override fun toString(): String {
        return buildString(28) {
            append("GeneratedJsonAdapter(Circle)")
        }
    }

    override fun fromJson(reader: JsonReader): Circle {
        var center: Point? = null
        // Placeholder only; if radius is absent its mask bit stays set and the constructor applies
        // its own default instead.
        var radius: Double = 0.toDouble()
        // Each cleared bit marks a property that was present in the JSON
        var mask: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    center = centerAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "center",
                        "center",
                        reader
                    )

                    // Clears bit 0 (value 1) to mark center as read.
                    mask = mask and 1.inv()
                }
                1 -> {
                    radius = radiusAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "radius",
                        "radius",
                        reader
                    )

                    // Clears bit 1 (value 2) to mark radius as read.
                    mask = mask and 2.inv()
                }
            }
        }
        reader.endObject()
        // Both bits cleared gives -1 and ~1 and ~2, which is -4, so both values are real and no
        // defaults are needed.
        if (mask == -4)
            return Circle(center as Point, radius)
        // The reflective constructor is looked up on first need and stored in constructorRef for
        // reuse.
        val localConstructor = constructorRef ?: Circle::class.java.getDeclaredConstructor(
            Point::class.java,
            Double::class.javaPrimitiveType,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { constructorRef = it }
        // Example: only radius present gives mask -3; bit 0 is still set, so the passed null
        // center is ignored and Point(0.0, 0.0) is used.
        return localConstructor.newInstance(center, radius, mask, null)
    }

    override fun toJson(writer: JsonWriter, value_: Circle?) {
        if (value_ == null) {
            // Null input is rejected here rather than written as JSON null.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("center")
        centerAdapter.toJson(writer, value_.center)
        writer.name("radius")
        radiusAdapter.toJson(writer, value_.radius)
        writer.endObject()
    }
}
