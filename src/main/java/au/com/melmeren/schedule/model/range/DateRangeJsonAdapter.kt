/*
 * Reads and writes DateRange as a JSON object with the keys start and interval, handing each value
 * to an adapter from the Moshi instance. Neither property has a default, so fromJson calls the
 * constructor directly once both are known, with no mask or cached constructor.
 */
package au.com.melmeren.schedule.model.range

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull

import java.util.Date

@OptIn(ExperimentalStdlibApi::class)
class DateRangeJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<DateRange>() {
  private val options: JsonReader.Options = JsonReader.Options.of(
      "start",
      "interval",
  )

  private val startAdapter: JsonAdapter<Date> = moshi.adapter<Date>(Date::class.java, emptySet(),
      "start")

  private val intervalAdapter: JsonAdapter<Double> =
      moshi.adapter<Double>(Double::class.java, emptySet(), "interval")

  override fun fromJson(reader: JsonReader): DateRange {
    var start: Date? = null
    var interval: Double? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null fails here, while an absent key fails only after the whole
          // object has been read.
          start = startAdapter.fromJson(reader) ?: throw unexpectedNull("start",
              "start", reader)
        }
        1 -> {
          interval = intervalAdapter.fromJson(reader) ?: throw unexpectedNull("interval",
              "interval", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If a key repeats, the last value wins; end is derived by the DateRange constructor from
    // these two values.
    return DateRange(
        start = start ?: throw missingProperty("start", "start", reader),
        interval = interval ?: throw missingProperty("interval", "interval", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: DateRange?) {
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
   * 31 is the length of GeneratedJsonAdapter(DateRange).
   */
  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("DateRange").append(')')
    }
}
