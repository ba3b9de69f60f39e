/*
 * Reads and writes TimeOfDayRangeFilter as a JSON object with five keys: the three constructor
 * parameters, plus cachedCriterionProviderKeys and lastEvaluation, which are set as properties
 * after construction. fromJson records in a bit mask which constructor parameters were present.
 * When any are missing, it calls the Kotlin defaults constructor through reflection so they get
 * their declared defaults. Sub-adapters come from the Moshi instance once, when the adapter is
 * created.
 */
package au.com.melmeren.ruleEngine.model.filter.impl

import au.com.melmeren.schedule.model.range.TimeOfDayRange
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused")
public class TimeOfDayRangeFilterJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TimeOfDayRangeFilter>() {
    /**
     * Positions here are the indices selectName returns and the when branches in fromJson match; a
     * name not listed gives -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("timeOfDayRange",
            "filterType", "criterionProviderKey", "cachedCriterionProviderKeys",
            "lastEvaluation")

    private val timeOfDayRangeAdapter: JsonAdapter<TimeOfDayRange> =
        moshi.adapter(TimeOfDayRange::class.java, emptySet(), "timeOfDayRange")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "filterType")

    private val setOfStringAdapter: JsonAdapter<Set<String>> =
        moshi.adapter(Types.newParameterizedType(MutableSet::class.java, String::class.java),
            emptySet(), "cachedCriterionProviderKeys")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "lastEvaluation")

    /**
     * Defaults constructor, looked up on the first fromJson that needs it and reused afterwards;
     * volatile so other threads see the stored reference.
     */
    @Volatile
    private var constructorRef: Constructor<TimeOfDayRangeFilter>? = null

    public override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter").append('(').append("TimeOfDayRangeFilter").append(')')
    }

    public override fun fromJson(reader: JsonReader): TimeOfDayRangeFilter {
        var timeOfDayRange: TimeOfDayRange? = null
        var filterType: String? = null
        var criterionProviderKey: String? = null
        var cachedCriterionProviderKeys: Set<String>? = null
        var lastEvaluation: Boolean? = null
        // Every bit starts set; clearing bit 0, 1 or 2 marks timeOfDayRange, filterType or
        // criterionProviderKey as read. A bit still set later tells the defaults constructor to
        // use that parameter's default.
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
                    // A key that is present but null throws through Util.unexpectedNull rather
                    // than falling back to the default.
                    timeOfDayRange = timeOfDayRangeAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "timeOfDayRange", "timeOfDayRange", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    filterType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "filterType", "filterType", reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    criterionProviderKey = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "criterionProviderKey", "criterionProviderKey", reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                // Not constructor parameters, so no mask bit; they are assigned after
                // construction.
                3 -> {
                    cachedCriterionProviderKeys = setOfStringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("cachedCriterionProviderKeys",
                                "cachedCriterionProviderKeys", reader)
                }
                4 -> {
                    lastEvaluation = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "lastEvaluation", "lastEvaluation", reader)
                }
            }
        }
        reader.endObject()
        // 0xfffffff8 means bits 0 to 2 are all clear, so all three constructor values were read
        // and the casts below cannot meet a null.
        if (mask0 == 0xfffffff8.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            val result = TimeOfDayRangeFilter(
                timeOfDayRange as TimeOfDayRange,
                filterType as String,
                criterionProviderKey as String
            )
            // When the key was absent, the value the constructor produced is kept.
            result.cachedCriterionProviderKeys = cachedCriterionProviderKeys ?:
                result.cachedCriterionProviderKeys
            result.lastEvaluation = lastEvaluation ?: result.lastEvaluation
            return result
        }
        // Reflectively invoke the synthetic defaults constructor (# non-synthetic args + 1 + 1)
        @Suppress("UNCHECKED_CAST")
        var localConstructor = this.constructorRef
        if (localConstructor == null) {
            // Parameters are the three declared ones, the int mask and the marker type; the
            // trailing null passed below fills the marker slot.
            localConstructor = TimeOfDayRangeFilter::class.java.getDeclaredConstructor(TimeOfDayRange::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            this.constructorRef = localConstructor
        }

        // Example: JSON with only timeOfDayRange leaves mask0 at 0xfffffffe, so bits 1 and 2 stay
        // set and filterType and criterionProviderKey take their declared defaults,
        // TIME_OF_DAY_RANGE's jsonName and CriterionKeys.Time.
        val instance = localConstructor.newInstance(
            timeOfDayRange,
            filterType,
            criterionProviderKey,
            mask0,
            null
        )
        instance.cachedCriterionProviderKeys = cachedCriterionProviderKeys ?:
            instance.cachedCriterionProviderKeys
        instance.lastEvaluation = lastEvaluation ?: instance.lastEvaluation
        return instance
    }

    /**
     * Writes all five keys in a fixed order, whatever their values; a null filter is refused, so
     * callers that may pass null need nullSafe().
     */
    public override fun toJson(writer: JsonWriter, value_: TimeOfDayRangeFilter?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("timeOfDayRange")
        timeOfDayRangeAdapter.toJson(writer, value_.timeOfDayRange)
        writer.name("filterType")
        stringAdapter.toJson(writer, value_.filterType)
        writer.name("criterionProviderKey")
        stringAdapter.toJson(writer, value_.criterionProviderKey)
        writer.name("cachedCriterionProviderKeys")
        setOfStringAdapter.toJson(writer, value_.cachedCriterionProviderKeys)
        writer.name("lastEvaluation")
        booleanAdapter.toJson(writer, value_.lastEvaluation)
        writer.endObject()
    }
}
