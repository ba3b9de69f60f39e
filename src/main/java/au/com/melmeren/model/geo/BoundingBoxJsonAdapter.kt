/*
 * Reads and writes a BoundingBox as a JSON object with keys northEast and southWest. Each corner
 * is passed to a Point adapter obtained from Moshi. On reading, keys are matched through a fixed
 * options table, unknown keys are skipped, and a key that never appears leaves that corner null.
 */
package au.com.melmeren.model.geo

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class BoundingBoxJsonAdapter(moshi: Moshi) :
    JsonAdapter<BoundingBox>() {
    private val options: JsonReader.Options
    private val pointAdapter: JsonAdapter<Point> =
        moshi.adapter(
            Point::class.java,
            setOf<Annotation>(),
            "northEast"
        )

    init {
        // The order of these names fixes the index selectName returns: 0 for northEast, 1 for
        // southWest.
        options = JsonReader.Options.of("northEast", "southWest")
    }


    override fun toString(): String {
        return buildString(33) {
            append("GeneratedJsonAdapter(BoundingBox)")
        }
    }

    override fun fromJson(reader: JsonReader): BoundingBox {
        var northEast: Point?
        var southWest: Point? = null
        reader.beginObject()
        northEast = null
        while (reader.hasNext()) {
            // selectName gives -1 for any name not in options; skipping both name and value keeps
            // the reader aligned on the next pair.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // If a key repeats, the later value overwrites the earlier one.
                0 -> northEast = pointAdapter.fromJson(reader)
                1 -> southWest = pointAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // Missing corners come through as null; the BoundingBox getters such as north or northWest
        // would then throw on their non-null assertions.
        return BoundingBox(northEast, southWest)
    }

    override fun toJson(writer: JsonWriter, value_: BoundingBox?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("northEast")
        pointAdapter.toJson(writer, value_.northEast)
        writer.name("southWest")
        pointAdapter.toJson(writer, value_.southWest)
        writer.endObject()
    }
}
