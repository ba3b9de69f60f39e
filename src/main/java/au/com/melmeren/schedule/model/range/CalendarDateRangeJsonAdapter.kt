/*
 * Reads and writes CalendarDateRange as a JSON object with the keys start and interval. Because
 * interval has a default, fromJson tracks whether it was present in a mask. When it was, the
 * primary constructor is called; otherwise a cached constructor that takes the mask fills in the
 * default. start is required on both paths.
 */
package au.com.melmeren.schedule.model.range

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.`internal`.Util
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull

import au.com.melmeren.schedule.model.value.CalendarDate

import java.lang.reflect.Constructor

@OptIn(ExperimentalStdlibApi::class)
public class CalendarDateRangeJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CalendarDateRange>() {
  private val options: JsonReader.Options = JsonReader.Options.of(
      "start",
      "interval",
  )

  private val startAdapter: JsonAdapter<CalendarDate> =
      moshi.adapter<CalendarDate>(CalendarDate::class.java, emptySet(), "start")

  private val intervalAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(),
      "interval")

  @Volatile
  private var constructorRef: Constructor<CalendarDateRange>? = null

  override fun fromJson(reader: JsonReader): CalendarDateRange {
    var start: CalendarDate? = null
    // Zero is only a placeholder passed when interval is absent; the set mask bit makes the
    // constructor use the class default of 1 instead.
    var interval: Int? = 0
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // Reading start clears no mask bit, because only interval has a default.
          start = startAdapter.fromJson(reader) ?: throw unexpectedNull("start",
              "start", reader)
        }
        1 -> {
          interval = intervalAdapter.fromJson(reader) ?: throw unexpectedNull("interval",
              "interval", reader)
          mask0 = mask0 and 0x2.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffffd is -1 with bit 0x2 cleared, so the direct call happens only when interval
    // appeared. For an object holding start alone, the mask stays -1 and the resulting range has
    // interval 1.
    return if (mask0 == 0xfffffffd.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      CalendarDateRange(
          start = start ?: throw missingProperty("start", "start", reader),
          interval = interval!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<CalendarDateRange> = this.constructorRef ?:
          CalendarDateRange::class.java.getDeclaredConstructor(CalendarDate::class.java,
              Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The arguments are start, the placeholder interval, the mask, and null for the marker
      // parameter.
      localConstructor.newInstance(
          start ?: throw missingProperty("start", "start", reader),
          interval,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: CalendarDateRange?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("start")
    startAdapter.toJson(writer, value_.start)
    writer.name("interval")
    intervalAdapter.toJson(writer, value_.interval)
    writer.endObject()
  }

  /**
   * 39 is the length of GeneratedJsonAdapter(CalendarDateRange).
   */
  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("CalendarDateRange").append(')')
    }
}
