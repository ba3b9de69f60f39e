/*
 * Converts CalendarDateRangeFilter to and from JSON with Moshi, handing each field to a Moshi
 * adapter for its type. fromJson reads keys in any order and uses a bit mask to track which
 * constructor fields were present. When all three were present it calls the constructor directly;
 * otherwise it calls Kotlin's defaults constructor by reflection. cachedCriterionProviderKeys and
 * lastEvaluation are assigned after construction, and only when they were read. toJson always
 * writes all five fields.
 */
package au.com.melmeren.ruleEngine.model.filter.impl

import au.com.melmeren.schedule.model.range.CalendarDateRange
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CalendarDateRangeFilterJsonAdapter(moshi: Moshi) : JsonAdapter<CalendarDateRangeFilter>() {
    /**
     * selectName returns a key's position in this list, so the branches 0 to 4 in fromJson depend
     * on this order staying unchanged.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "calendarDateRange", "filterType", "criterionProviderKey", "cachedCriterionProviderKeys",
        "lastEvaluation")

    private val calendarDateRangeAdapter: JsonAdapter<CalendarDateRange> =
        moshi.adapter<CalendarDateRange>(CalendarDateRange::class.java, emptySet(),
            "calendarDateRange")

    /**
     * This one adapter reads and writes both filterType and criterionProviderKey.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
        emptySet(), "filterType")

    private val setOfStringAdapter: JsonAdapter<Set<String>> =
        moshi.adapter<Set<String>>(Types.newParameterizedType(MutableSet::class.java,
            String::class.java), emptySet(), "cachedCriterionProviderKeys")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.java,
        emptySet(), "lastEvaluation")

    @Volatile
    private var constructorRef: Constructor<CalendarDateRangeFilter>? = null

    override fun fromJson(reader: JsonReader): CalendarDateRangeFilter {
        var calendarDateRange: CalendarDateRange? = null
        var filterType: String? = null
        var criterionProviderKey: String? = null
        var cachedCriterionProviderKeys: Set<String>? = null
        var lastEvaluation: Boolean? = null
        // Every bit starts set. Clearing bit 0, 1 or 2 records that calendarDateRange, filterType
        // or criterionProviderKey was read. Bits still set tell the defaults constructor which
        // parameters take their defaults.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    calendarDateRange = calendarDateRangeAdapter.fromJson(reader)
                    // An explicit JSON null throws here; it does not fall back to a default. The
                    // same holds for every field below.
                    if (calendarDateRange == null) {
                        throw Util.unexpectedNull("calendarDateRange",
                            "calendarDateRange", reader)
                    }
                    mask0 = mask0 and 0x1.inv()
                }

                1 -> {
                    filterType = stringAdapter.fromJson(reader)
                    if (filterType == null) {
                        throw Util.unexpectedNull("filterType", "filterType",
                            reader)
                    }
                    mask0 = mask0 and 0x2.inv()
                }

                2 -> {
                    criterionProviderKey = stringAdapter.fromJson(reader)
                    if (criterionProviderKey == null) {
                        throw Util.unexpectedNull("criterionProviderKey",
                            "criterionProviderKey", reader)
                    }
                    mask0 = mask0 and 0x4.inv()
                }

                3 -> {
                    // This field and lastEvaluation clear no mask bit because they are not
                    // constructor parameters.
                    cachedCriterionProviderKeys = setOfStringAdapter.fromJson(reader)
                    if (cachedCriterionProviderKeys == null) {
                        throw Util.unexpectedNull("cachedCriterionProviderKeys",
                            "cachedCriterionProviderKeys", reader)
                    }
                }

                4 -> {
                    lastEvaluation = booleanAdapter.fromJson(reader)
                    if (lastEvaluation == null) {
                        throw Util.unexpectedNull("lastEvaluation",
                            "lastEvaluation", reader)
                    }
                }
            }
        }
        reader.endObject()
        // 0xfffffff8 is -1 with only the low three bits cleared, so all three constructor fields
        // were read. For example, if filterType is absent, mask0 ends as 0xfffffffa. Bit 1 stays
        // set, and the reflective path supplies filterType's default.
        val localResult = if (mask0 == 0xfffffff8.toInt()) {
            // All parameters match the local constructor's signature
            CalendarDateRangeFilter(calendarDateRange!!,
                filterType!!, criterionProviderKey!!)

        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<CalendarDateRangeFilter> =
                this.constructorRef ?:
                CalendarDateRangeFilter::class.java.getDeclaredConstructor(
                    CalendarDateRange::class.java, String::class.java,
                    String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The mask goes into the Int slot, and the trailing null fills the marker parameter of
            // the signature looked up above.
            localConstructor.newInstance(
                calendarDateRange,
                filterType,
                criterionProviderKey,
                mask0,
                /* DefaultConstructorMarker */ null)
        }
        // Base filter fields are not constructor parameters, so they are applied after construction.
        localResult.cachedCriterionProviderKeys = cachedCriterionProviderKeys ?: localResult.cachedCriterionProviderKeys
        // A field that was absent keeps the value the newly built object already holds.
        localResult.lastEvaluation = lastEvaluation ?: localResult.lastEvaluation
        return localResult
    }

    override fun toString(): String =
        buildString(45) {
            // The capacity of 45 is exactly the length of the finished label.
            append("GeneratedJsonAdapter(").append("CalendarDateRangeFilter").append(')') }

    override fun toJson(writer: JsonWriter, value: CalendarDateRangeFilter?) {
        // A null value throws rather than writing JSON null; a caller that needs null must wrap
        // this adapter with nullSafe().
        value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        // All three constructor fields are always written, so reading this output back finds every
        // bit cleared and takes the direct-constructor branch.
        writer.beginObject()
        writer.name("calendarDateRange")
        calendarDateRangeAdapter.toJson(writer, value.calendarDateRange)
        writer.name("filterType")
        stringAdapter.toJson(writer, value.filterType)
        writer.name("criterionProviderKey")
        stringAdapter.toJson(writer, value.criterionProviderKey)
        writer.name("cachedCriterionProviderKeys")
        setOfStringAdapter.toJson(writer, value.cachedCriterionProviderKeys)
        writer.name("lastEvaluation")
        booleanAdapter.toJson(writer, value.lastEvaluation)
        writer.endObject()
    }
}
