/*
 * Reads and writes CalendarDate as a JSON object with int keys "day", "month" and "year" for
 * Moshi. fromJson reads each present key through one shared int adapter and clears that key's bit
 * in a mask. The mask then decides between the plain constructor and the reflective
 * default-argument constructor, which is cached after its first lookup and fills in any missing
 * fields. toJson writes all three keys in a fixed order.
 */
package au.com.melmeren.schedule.model.value

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CalendarDateJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CalendarDate>() {
    private val options: JsonReader.Options = JsonReader.Options.of("day", "month", "year")

    /**
     * One Int adapter serves all three fields, since none of them carries qualifier annotations.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(
            Int::class.javaPrimitiveType!!,
            emptySet(),
            "day"
        )

    @Volatile
    private var cachedConstructor: Constructor<CalendarDate>? = null

    override fun fromJson(reader: JsonReader): CalendarDate {
        var day: Int? = 0
        var month: Int? = 0
        var year: Int? = 0
        reader.beginObject()
        // Bits 0, 1 and 2 stand for day, month and year; each starts set and is cleared when its
        // key is read.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 ->
                    {
                        // An explicit JSON null throws here rather than falling back to the
                        // default, because the fields are non-null Int.
                        day = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "day", "day",
                            reader
                        )
                        mask = (mask and 0xFFFFFFFE.toInt())
                    }
                1 ->
                    {
                        month = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "month", "month",
                            reader
                        )
                        mask = (mask and 0xFFFFFFFD.toInt())
                    }
                2 ->
                    {
                        year = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "year", "year",
                            reader
                        )
                        mask = (mask and 0xFFFFFFFB.toInt())
                    }
            }
        }
        reader.endObject()
        // 0xFFFFFFF8 means all three bits are cleared, so every field came from the JSON.
        return if (mask == 0xFFFFFFF8.toInt()) {
            CalendarDate(day!!, month!!, year!!)
        } else {
            // For example, {"day":3,"year":2020} leaves the mask at 0xFFFFFFFA with bit 1 still
            // set, so the synthetic constructor takes month's default of 2 and keeps the day and
            // year that were read.
            val localConstructor: Constructor<CalendarDate> =
                this.cachedConstructor ?: CalendarDate::class.java.getDeclaredConstructor(
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.cachedConstructor = it }
            localConstructor.newInstance(
                day,
                month,
                year,
                mask,
                null
            )
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value: CalendarDate?
    ) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("day")
        intAdapter.toJson(writer, value.day)
        writer.name("month")
        intAdapter.toJson(writer, value.month)
        writer.name("year")
        intAdapter.toJson(writer, value.year)
        writer.endObject()
    }

    /**
     * The capacity of 34 is the exact length of "GeneratedJsonAdapter(CalendarDate)".
     */
    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("CalendarDate").append(')')
    }
}
