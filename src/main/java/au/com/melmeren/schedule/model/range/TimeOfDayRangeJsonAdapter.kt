/*
 * Converts TimeOfDayRange to and from a JSON object with keys "start" and "interval" for Moshi.
 * Reading passes "start" to the adapter Moshi supplies for TimeOfDay and "interval" to its double
 * adapter, and records in a bitmask whether interval appeared. That mask chooses between the plain
 * constructor and a reflective default-argument constructor, which is looked up once and then
 * cached. Writing emits both keys in that order.
 */
package au.com.melmeren.schedule.model.range

import au.com.melmeren.schedule.model.value.TimeOfDay
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TimeOfDayRangeJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<TimeOfDayRange>() {
    /**
     * selectName returns the index in this list: 0 for start, 1 for interval, and -1 for any other
     * key, which is skipped along with its value.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("start", "interval")

    private val timeOfDayAdapter: JsonAdapter<TimeOfDay> =
        moshi.adapter(
            TimeOfDay::class.java,
            emptySet(),
            "start"
        )

    private val doubleAdapter: JsonAdapter<Double> =
        moshi.adapter(
            Double::class.javaPrimitiveType!!,
            emptySet(),
            "interval"
        )

    @Volatile
    private var cachedConstructor: Constructor<TimeOfDayRange>? = null

    override fun fromJson(reader: JsonReader): TimeOfDayRange {
        var start: TimeOfDay? = null
        var interval: Double? = 0.0
        reader.beginObject()
        // All bits start set, and bit 1 is cleared when interval is read; start has no bit because
        // it is required and throws below if absent.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 ->
                    {
                        start = timeOfDayAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "start",
                                "start",
                                reader
                            )
                    }
                1 -> {
                    interval = doubleAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "interval",
                            "interval",
                            reader
                        )
                    mask = (mask and 0xFFFFFFFD.toInt())
                }
            }
        }
        reader.endObject()
        // A mask of 0xFFFFFFFD means interval was read, so the ordinary constructor gets every
        // value from the JSON.
        return if (mask == 0xFFFFFFFD.toInt()) {
            TimeOfDayRange(
                start = start ?: throw Util.missingProperty("start", "start", reader),
                interval = interval!!
            )
        } else {
            // When interval is absent, bit 1 is still set in the mask passed to this synthetic
            // constructor, which makes Kotlin use interval's declared default; the trailing marker
            // argument is null.
            val localConstructor: Constructor<TimeOfDayRange> =
                this.cachedConstructor ?: TimeOfDayRange::class.java.getDeclaredConstructor(
                    TimeOfDay::class.java,
                    Double::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.cachedConstructor = it }
            localConstructor.newInstance(
                start ?: throw Util.missingProperty("start", "start", reader),
                interval,
                mask,
                null
            )
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value: TimeOfDayRange?
    ) {
        // Throws instead of writing JSON null, so nullable values need nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("start")
        timeOfDayAdapter.toJson(writer, value.start)
        writer.name("interval")
        doubleAdapter.toJson(writer, value.interval)
        writer.endObject()
    }

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("TimeOfDayRange").append(')')
    }
}
