/*
 * Reads and writes RuleSet as a JSON object whose five keys map one-to-one to its constructor
 * parameters, with each value handed to an adapter obtained from the Moshi instance at
 * construction. fromJson records in a bit mask which keys it has seen. When all five were present
 * it calls the primary constructor; otherwise it calls a constructor that takes the mask and a
 * marker, and caches that Constructor handle in constructorRef across calls. toJson always writes
 * all five keys in a fixed order.
 */
package au.com.melmeren.ruleEngine.model.rule

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import com.squareup.moshi.`internal`.Util
import com.squareup.moshi.`internal`.Util.unexpectedNull

import au.com.melmeren.model.geo.Geometry
import au.com.melmeren.schedule.model.range.DateRange

import java.lang.reflect.Constructor
import java.util.Date

@OptIn(ExperimentalStdlibApi::class)
internal class RuleSetJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<RuleSet>() {
  /**
   * selectName returns indices in this order, and the when branches in fromJson depend on it, so
   * reordering these names would route values to the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "rules",
      "validDateRange",
      "validArea",
      "id",
      "creationTime",
  )

  /**
   * Built for the raw MutableSet type, so the set decoded here is the one the direct constructor
   * call later casts to MutableSet.
   */
  private val rulesAdapter: JsonAdapter<Set<Rule>> = moshi.adapter<Set<Rule>>(
      Types.newParameterizedType(MutableSet::class.java, Rule::class.java),
      emptySet(),
      "rules",
  )

  private val validDateRangeAdapter: JsonAdapter<DateRange> =
      moshi.adapter<DateRange>(DateRange::class.java, emptySet(), "validDateRange")

  private val validAreaAdapter: JsonAdapter<Geometry?> =
      moshi.adapter<Geometry?>(Geometry::class.java, emptySet(), "validArea")

  private val idAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "id")

  private val creationTimeAdapter: JsonAdapter<Date> = moshi.adapter<Date>(Date::class.java,
      emptySet(), "creationTime")

  @Volatile
  private var constructorRef: Constructor<RuleSet>? = null

  override fun fromJson(reader: JsonReader): RuleSet {
    var rules: Set<Rule>? = null
    var validDateRange: DateRange? = null
    var validArea: Geometry? = null
    var id: String? = null
    var creationTime: Date? = null
    // Starts with every bit set; reading key n clears bit n, so any bit still set marks an absent
    // key.
    var mask0 = -1
    reader.beginObject()
    // If a key repeats, the later value replaces the earlier one, and its bit is simply cleared
    // again.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null for a non-null field throws here, before the mask is touched.
          rules = rulesAdapter.fromJson(reader) ?: throw unexpectedNull("rules", "rules", reader)
          mask0 = mask0 and 0x1.inv()
        }
        1 -> {
          validDateRange = validDateRangeAdapter.fromJson(reader) ?: throw
              unexpectedNull("validDateRange", "validDateRange", reader)
          mask0 = mask0 and 0x2.inv()
        }
        2 ->  {
          validArea = validAreaAdapter.fromJson(reader)
          mask0 = mask0 and 0x4.inv()
        }
        3 ->  {
          id = idAdapter.fromJson(reader) ?: throw unexpectedNull("id", "id", reader)
          mask0 = mask0 and 0x8.inv()
        }
        4 ->  {
          creationTime = creationTimeAdapter.fromJson(reader) ?: throw unexpectedNull("creationTime",
              "creationTime", reader)
          mask0 = mask0 and 0x10.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffffe0 is -1 with the low five bits cleared, which means every key appeared. Without
    // validArea the mask ends as 0xffffffe4, and fromJson takes the mask-taking constructor
    // instead.
    if (mask0 == 0xffffffe0.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      @Suppress("UNCHECKED_CAST")
      return RuleSet(
          rules = rules as MutableSet<Rule>,
          validDateRange = validDateRange as DateRange,
          validArea = validArea,
          id = id as String,
          creationTime = creationTime as Date
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<RuleSet> = this.constructorRef ?:
          RuleSet::class.java.getDeclaredConstructor(MutableSet::class.java, DateRange::class.java,
              Geometry::class.java, String::class.java, Date::class.java, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Absent keys reach this constructor as null with their mask bit still set. Concurrent first
      // calls may each perform the lookup above before one of them stores it.
      return localConstructor.newInstance(
          rules,
          validDateRange,
          validArea,
          id,
          creationTime,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: RuleSet?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every key is written, including validArea when it is null, which is passed to
    // validAreaAdapter as is.
    writer.beginObject()
    writer.name("rules")
    rulesAdapter.toJson(writer, value_.rules)
    writer.name("validDateRange")
    validDateRangeAdapter.toJson(writer, value_.validDateRange)
    writer.name("validArea")
    validAreaAdapter.toJson(writer, value_.validArea)
    writer.name("id")
    idAdapter.toJson(writer, value_.id)
    writer.name("creationTime")
    creationTimeAdapter.toJson(writer, value_.creationTime)
    writer.endObject()
  }

  /**
   * The capacity of 29 is the exact length of the resulting text GeneratedJsonAdapter(RuleSet).
   */
  override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("RuleSet").append(')')
    }
}
