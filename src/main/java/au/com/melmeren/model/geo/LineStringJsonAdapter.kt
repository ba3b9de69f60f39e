/*
 * Reads and writes a LineString as a JSON object whose single key, vertices, holds an array of
 * points. The array is handled by a Moshi adapter for a list of Point. Unknown keys are skipped.
 * If the vertices key is absent, reading throws missingProperty; if it is null, reading throws
 * unexpectedNull. An empty array is passed on to LineString, whose constructor rejects it.
 */
package au.com.melmeren.model.geo

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class LineStringJsonAdapter(moshi: Moshi) :
    JsonAdapter<LineString>() {
    private val options: JsonReader.Options
    /**
     * Built from a parameterized List-of-Point type so Moshi can supply an element adapter for
     * each Point.
     */
    private val verticesAdapter: JsonAdapter<List<Point>> =
        moshi.adapter<List<Point>>(
            Types.newParameterizedType(
                MutableList::class.java,
                Point::class.java
            ), setOf<Annotation>(), "vertices"
        )

    init {
        options = JsonReader.Options.of("vertices")
    }


    override fun toString(): String {
        return buildString(32) {
            append("GeneratedJsonAdapter(LineString)")
        }
    }

    override fun fromJson(reader: JsonReader): LineString {
        reader.beginObject()
        var vertices: List<Point>? = null
        while (reader.hasNext()) {
            // Index 0 is vertices; -1 means the name is not in options and the pair is skipped.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    vertices = verticesAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "vertices",
                        "vertices",
                        reader
                    )
                }
            }
        }
        reader.endObject()
        // Still null here only if the key never appeared, since an explicit null already threw
        // inside the loop.
        if (vertices != null) {
            // An empty array gets this far and then fails in LineString's init with
            // IllegalArgumentException.
            return LineString(vertices as MutableList<Point>)
        }
        throw Util.missingProperty("vertices", "vertices", reader)
    }

    override fun toJson(writer: JsonWriter, value_: LineString?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("vertices")
        verticesAdapter.toJson(writer, value_.vertices)
        writer.endObject()
    }
}
