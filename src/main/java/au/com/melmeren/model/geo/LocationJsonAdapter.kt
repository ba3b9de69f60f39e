package au.com.melmeren.model.geo

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

/**
 * Reads and writes Location as one JSON object with "point", "accuracy" and "altitude". An absent
 * key keeps the Kotlin default; an explicit JSON null is rejected.
 */
internal class LocationJsonAdapter(moshi: Moshi) : JsonAdapter<Location>() {
    /**
     * Positions here match the 0, 1 and 2 branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("point", "accuracy", "altitude")

    private val pointAdapter: JsonAdapter<Point> = moshi.adapter(Point::class.java, emptySet(), "point")

    private val floatAdapter: JsonAdapter<Float> =
        moshi.adapter(Float::class.javaPrimitiveType!!, emptySet(), "accuracy")

    private val doubleAdapter: JsonAdapter<Double> =
        moshi.adapter(Double::class.javaPrimitiveType!!, emptySet(), "altitude")

    override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("Location").append(')')
    }

    override fun fromJson(reader: JsonReader): Location {
        val result = Location()
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> result.point = pointAdapter.fromJson(reader) ?: throw Util.unexpectedNull("point", "point", reader)
                1 -> result.accuracy = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("accuracy", "accuracy", reader)
                2 -> result.altitude = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("altitude", "altitude", reader)
            }
        }
        reader.endObject()
        return result
    }

    override fun toJson(writer: JsonWriter, value_: Location?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("point")
        pointAdapter.toJson(writer, value_.point)
        writer.name("accuracy")
        floatAdapter.toJson(writer, value_.accuracy)
        writer.name("altitude")
        doubleAdapter.toJson(writer, value_.altitude)
        writer.endObject()
    }
}
