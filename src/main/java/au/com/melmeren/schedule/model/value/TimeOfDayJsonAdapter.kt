/*
 * Reads and writes TimeOfDay as a JSON object with int keys "hour", "minute" and "seconds" for
 * Moshi. fromJson collects the keys that are present into locals and a bitmask. It then builds the
 * value through the plain constructor, or through the cached reflective default-argument
 * constructor when keys are missing. Either way, the TimeOfDay constructor reduces the numbers
 * into clock range, and toJson writes the three stored fields in a fixed order.
 */
package au.com.melmeren.schedule.model.value

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TimeOfDayJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<TimeOfDay>() {
    /**
     * selectName returns the index here: 0 for hour, 1 for minute, 2 for seconds, and -1 for
     * unknown keys, which are skipped.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("hour", "minute", "seconds")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(
            Int::class.javaPrimitiveType!!,
            emptySet(),
            "hour"
        )

    /**
     * Looked up lazily in fromJson; if two threads race, the lookup is only repeated and the same
     * constructor is stored.
     */
    @Volatile
    private var cachedConstructor: Constructor<TimeOfDay>? = null

    override fun fromJson(reader: JsonReader): TimeOfDay {
        var hour: Int? = 0
        var minute: Int? = 0
        var seconds: Int? = 0
        reader.beginObject()
        // Bit 0 is hour, bit 1 is minute and bit 2 is seconds; a bit is cleared once its key is
        // read, and a repeated key just overwrites the local.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 ->
                    {
                        hour = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "hour", "hour",
                            reader
                        )
                        mask = (mask and 0xFFFFFFFE.toInt())
                    }
                1 ->
                    {
                        minute = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "minute", "minute",
                            reader
                        )
                        mask = (mask and 0xFFFFFFFD.toInt())
                    }
                2 ->
                    {
                        seconds = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "seconds", "seconds",
                            reader
                        )
                        mask = (mask and 0xFFFFFFFB.toInt())
                    }
            }
        }
        reader.endObject()
        // All three keys present gives 0xFFFFFFF8; for example, {"hour":25,"minute":0,"seconds":0}
        // takes this branch and yields hour 1.
        return if (mask == 0xFFFFFFF8.toInt()) {
            TimeOfDay(hour!!, minute!!, seconds!!)
        } else {
            // With {"minute":30} the mask is 0xFFFFFFFD, so bits 0 and 2 make the synthetic
            // constructor use the hour and seconds defaults of 0; the trailing marker argument is
            // null.
            val localConstructor: Constructor<TimeOfDay> =
                this.cachedConstructor ?: TimeOfDay::class.java.getDeclaredConstructor(
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.cachedConstructor = it }
            localConstructor.newInstance(
                hour,
                minute,
                seconds,
                mask,
                null
            )
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value: TimeOfDay?
    ) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("hour")
        intAdapter.toJson(writer, value.hour)
        writer.name("minute")
        intAdapter.toJson(writer, value.minute)
        writer.name("seconds")
        intAdapter.toJson(writer, value.seconds)
        writer.endObject()
    }

    /**
     * 31 is the exact length of "GeneratedJsonAdapter(TimeOfDay)".
     */
    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("TimeOfDay").append(')')
    }
}
