/*
 * Converts CompositeFilter to and from JSON with Moshi. fromJson reads keys in any order, and each
 * child filter goes through Moshi's adapter for BaseFilter. A bit mask records which of the four
 * constructor fields were present. When all four were read it calls the constructor directly;
 * otherwise it calls Kotlin's defaults constructor by reflection, so absent fields take their
 * declared defaults. lastEvaluation is assigned after construction, and toJson writes all five
 * fields in a fixed order.
 */
package au.com.melmeren.ruleEngine.model.filter.impl

import au.com.melmeren.ruleEngine.model.filter.BaseFilter
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CompositeFilterJsonAdapter(moshi: Moshi) : JsonAdapter<CompositeFilter>() {
    /**
     * selectName returns a key's index in this list, and the branches 0 to 4 in fromJson rely on
     * this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("operator", "name", "description",
        "filters", "lastEvaluation")

    private val operatorAdapter: JsonAdapter<CompositeFilter.Operator> =
        moshi.adapter<CompositeFilter.Operator>(CompositeFilter.Operator::class.java, emptySet(),
            "operator")

    /**
     * This adapter serves both name and description.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
        emptySet(), "name")

    /**
     * Each element is read and written through whatever adapter the given Moshi instance provides
     * for BaseFilter.
     */
    private val filtersAdapter: JsonAdapter<List<BaseFilter>> =
        moshi.adapter<List<BaseFilter>>(Types.newParameterizedType(MutableList::class.java,
            BaseFilter::class.java), emptySet(), "filters")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.java,
        emptySet(), "lastEvaluation")

    @Volatile
    private var constructorRef: Constructor<CompositeFilter>? = null

    override fun fromJson(reader: JsonReader): CompositeFilter {
        var operator: CompositeFilter.Operator? = null
        var name: String? = null
        var description: String? = null
        var filters: List<BaseFilter>? = null
        var lastEvaluation: Boolean? = null
        // All bits start set. Bits 0 to 3 are cleared as operator, name, description and filters
        // are read.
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
                    operator = operatorAdapter.fromJson(reader)
                    // An explicit JSON null throws here instead of taking the default; every field
                    // below does the same.
                    if (operator == null) {
                        throw Util.unexpectedNull("operator_", "operator", reader)
                    }
                    mask0 = mask0 and 0x1.inv()
                }

                1 -> {
                    name = stringAdapter.fromJson(reader)
                    if (name == null) {
                        throw Util.unexpectedNull("name", "name", reader)
                    }
                    mask0 = mask0 and 0x2.inv()
                }

                2 -> {
                    description = stringAdapter.fromJson(reader)
                    if (description == null) {
                        throw Util.unexpectedNull("description", "description", reader)
                    }
                    mask0 = mask0 and 0x4.inv()
                }

                3 -> {
                    filters = filtersAdapter.fromJson(reader)
                    if (filters == null) {
                        throw Util.unexpectedNull("filters", "filters", reader)
                    }
                    mask0 = mask0 and 0x8.inv()
                }

                4 -> {
                    // This field clears no mask bit because it is not a constructor parameter.
                    lastEvaluation = booleanAdapter.fromJson(reader)
                    if (lastEvaluation == null) {
                        throw Util.unexpectedNull("lastEvaluation",
                            "lastEvaluation", reader)
                    }
                }
            }
        }
        reader.endObject()
        // 0xfffffff0 means all four constructor fields were read. For example, JSON holding only
        // filters leaves mask0 at 0xfffffff7, so the reflective path fills in AND, an empty name
        // and an empty description.
        val localResult = if (mask0 == 0xfffffff0.toInt()) {
            // All parameters match the local constructor's signature
            CompositeFilter(operator!!, name!!, description!!, filters!!)
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<CompositeFilter> =
                this.constructorRef ?:
                CompositeFilter::class.java.getDeclaredConstructor(
                    CompositeFilter.Operator::class.java, String::class.java, String::class.java,
                    List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorRef = it }
            // The argument order must match the parameter types given to getDeclaredConstructor:
            // four fields, then the mask, then the marker.
            localConstructor.newInstance(
                operator,
                name,
                description,
                filters,
                mask0,
                /* DefaultConstructorMarker */ null)
        }
        // The base filter field is not a constructor parameter, so it is applied after construction.
        localResult.lastEvaluation = lastEvaluation ?: localResult.lastEvaluation
        return localResult
    }

    override fun toString(): String =
        buildString(37) {
            // The capacity of 37 is exactly the length of the finished label.
            append("GeneratedJsonAdapter(").append("CompositeFilter").append(')') }

    override fun toJson(writer: JsonWriter, value: CompositeFilter?) {
        // A null value throws rather than writing JSON null; wrap this adapter with nullSafe() to
        // allow null.
        value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        // All four constructor fields are always written, so this output read back takes the
        // direct-constructor branch.
        writer.beginObject()
        writer.name("operator")
        operatorAdapter.toJson(writer, value.operator)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("description")
        stringAdapter.toJson(writer, value.description)
        writer.name("filters")
        filtersAdapter.toJson(writer, value.filters)
        writer.name("lastEvaluation")
        booleanAdapter.toJson(writer, value.lastEvaluation)
        writer.endObject()
    }
}
