/*
 * Reads and writes PercentageCrossedFilter objects as JSON objects with seven named properties,
 * using one Moshi adapter per property type. fromJson collects each value into a local variable.
 * It then builds the object from the four constructor properties (percentage, timeOutSeconds,
 * filters, filterType) and afterwards assigns crossedFilters, cachedCriterionProviderKeys and
 * lastEvaluation onto the result. A bit mask records whether filterType was read, and that decides
 * between the plain constructor and Kotlin's default-argument constructor, which is found by
 * reflection and cached in constructorRef. toJson writes all seven properties back in a fixed
 * order.
 */
package au.com.melmeren.ruleEngine.model.filter.impl

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import com.squareup.moshi.`internal`.Util

import au.com.melmeren.point.model.CrossedFenceDetails
import au.com.melmeren.ruleEngine.model.filter.BaseFilter

import java.lang.reflect.Constructor

class PercentageCrossedFilterJsonAdapter(moshi: Moshi) : JsonAdapter<PercentageCrossedFilter>() {
    /**
     * The index of each name in this list is the number selectName returns, and the when branches
     * in fromJson depend on that order, so adding or reordering names means renumbering those
     * branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("percentage", "timeOutSeconds", "filters", "filterType", "crossedFilters", "cachedCriterionProviderKeys", "lastEvaluation")

    private val doubleAdapter: JsonAdapter<kotlin.Double> = moshi.adapter(kotlin.Double::class.javaPrimitiveType!!, emptySet(), "percentage")

    private val longAdapter: JsonAdapter<kotlin.Long> = moshi.adapter(kotlin.Long::class.javaPrimitiveType!!, emptySet(), "timeOutSeconds")

    private val filtersAdapter: JsonAdapter<kotlin.collections.List<BaseFilter>> = moshi.adapter(Types.newParameterizedType(kotlin.collections.List::class.java, BaseFilter::class.java), emptySet(), "filters")

    private val filterTypeAdapter: JsonAdapter<kotlin.String> = moshi.adapter(kotlin.String::class.java, emptySet(), "filterType")

    private val crossedFiltersAdapter: JsonAdapter<kotlin.collections.MutableMap<BaseFilter, CrossedFenceDetails>> = moshi.adapter(Types.newParameterizedType(kotlin.collections.Map::class.java, BaseFilter::class.java, CrossedFenceDetails::class.java), emptySet(), "crossedFilters")

    private val cachedKeysAdapter: JsonAdapter<kotlin.collections.Set<kotlin.String>> = moshi.adapter(Types.newParameterizedType(kotlin.collections.Set::class.java, kotlin.String::class.java), emptySet(), "cachedCriterionProviderKeys")

    private val lastEvaluationAdapter: JsonAdapter<kotlin.Boolean> = moshi.adapter(kotlin.Boolean::class.javaPrimitiveType!!, emptySet(), "lastEvaluation")

    /**
     * Lazily filled cache of the default-argument constructor; Volatile makes one thread's lookup
     * visible to others, and two threads racing to fill it only repeat the same reflective lookup.
     */
    @Volatile
    private var constructorRef: Constructor<PercentageCrossedFilter>? = null

    override fun fromJson(reader: JsonReader): PercentageCrossedFilter {
        val result: PercentageCrossedFilter
        // All 32 bits start set; bit 3 (value 8) stands for the fourth constructor parameter,
        // filterType, and is cleared only once a filterType value has been read.
        var mask0 = -1
        var percentage: kotlin.Double? = null
        var timeOutSeconds: kotlin.Long? = null
        var filters: kotlin.collections.List<BaseFilter>? = null
        var filterType: kotlin.String? = null
        var crossedFilters: kotlin.collections.MutableMap<BaseFilter, CrossedFenceDetails>? = null
        var cachedCriterionProviderKeys: kotlin.collections.Set<kotlin.String>? = null
        var lastEvaluation: kotlin.Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A name not in options gives -1 and its value is skipped, so unknown properties are
            // ignored; a repeated name simply overwrites the earlier value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // A property present with a JSON null value fails at once with unexpectedNull,
                    // while an absent property is only checked after the whole object has been
                    // read.
                    percentage = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("percentage", "percentage", reader)

                }

                1 -> {
                    timeOutSeconds = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timeOutSeconds", "timeOutSeconds", reader)

                }

                2 -> {
                    filters = filtersAdapter.fromJson(reader) ?: throw Util.unexpectedNull("filters", "filters", reader)

                }

                3 -> {
                    filterType = filterTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("filterType", "filterType", reader)

                    // 0xfffffff7 is every bit except bit 3, so this marks filterType as supplied.
                    mask0 = mask0 and 0xfffffff7.toInt()
                }

                4 -> {
                    crossedFilters = crossedFiltersAdapter.fromJson(reader) ?: throw Util.unexpectedNull("crossedFilters", "crossedFilters", reader)

                }

                5 -> {
                    cachedCriterionProviderKeys = cachedKeysAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cachedCriterionProviderKeys", "cachedCriterionProviderKeys", reader)

                }

                6 -> {
                    lastEvaluation = lastEvaluationAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lastEvaluation", "lastEvaluation", reader)

                }
            }
        }
        reader.endObject()
        // Equality means filterType was present, so all four values are known and the ordinary
        // constructor is used; the cast cannot meet null here because the null check on reading
        // has already run.
        if (mask0 == 0xfffffff7.toInt()) {
            result = PercentageCrossedFilter(percentage ?: throw Util.missingProperty("percentage", "percentage", reader), timeOutSeconds ?: throw Util.missingProperty("timeOutSeconds", "timeOutSeconds", reader), filters ?: throw Util.missingProperty("filters", "filters", reader), filterType as kotlin.String)

        } else {
            val localConstructor = constructorRef
            // The parameter list matches Kotlin's default-argument constructor: the four
            // properties, an Int mask and a DefaultConstructorMarker. Looking it up once and
            // storing it avoids a reflective search on every parse.
            val constructor = localConstructor ?: PercentageCrossedFilter::class.java.getDeclaredConstructor(kotlin.Double::class.javaPrimitiveType, kotlin.Long::class.javaPrimitiveType, kotlin.collections.List::class.java, kotlin.String::class.java, kotlin.Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
            // Example: JSON without filterType leaves mask0 at -1, so bit 3 is set and the
            // constructor replaces the null filterType passed here with the class's declared
            // default. A missing percentage, timeOutSeconds or filters throws missingProperty on
            // either path.
            result = constructor.newInstance(percentage ?: throw Util.missingProperty("percentage", "percentage", reader), timeOutSeconds ?: throw Util.missingProperty("timeOutSeconds", "timeOutSeconds", reader), filters ?: throw Util.missingProperty("filters", "filters", reader), filterType, mask0, null)

        }
        // These three properties are not constructor parameters; when one is absent from the JSON,
        // the value the constructor set up is kept rather than being overwritten with null.
        result.apply {
            this.crossedFilters = crossedFilters ?: this.crossedFilters
            this.cachedCriterionProviderKeys = cachedCriterionProviderKeys ?: this.cachedCriterionProviderKeys
            this.lastEvaluation = lastEvaluation ?: this.lastEvaluation
        }
        return result
    }

    /**
     * Writes every property, including the ones assigned after construction, so a round trip
     * through fromJson restores them; a null value_ is rejected rather than written as JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: PercentageCrossedFilter?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("percentage")
        doubleAdapter.toJson(writer, value_.percentage)
        writer.name("timeOutSeconds")
        longAdapter.toJson(writer, value_.timeOutSeconds)
        writer.name("filters")
        filtersAdapter.toJson(writer, value_.filters)
        writer.name("filterType")
        filterTypeAdapter.toJson(writer, value_.filterType)
        writer.name("crossedFilters")
        crossedFiltersAdapter.toJson(writer, value_.crossedFilters)
        writer.name("cachedCriterionProviderKeys")
        cachedKeysAdapter.toJson(writer, value_.cachedCriterionProviderKeys)
        writer.name("lastEvaluation")
        lastEvaluationAdapter.toJson(writer, value_.lastEvaluation)
        writer.endObject()
    }

    /**
     * Returns a fixed label naming the adapted class; 45 is only the builder's starting capacity.
     */
    override fun toString(): String = buildString(45) {
            append("GeneratedJsonAdapter(").append("PercentageCrossedFilter").append(')')
        }
}
