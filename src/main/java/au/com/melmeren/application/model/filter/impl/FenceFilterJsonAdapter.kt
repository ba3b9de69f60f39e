/*
 * Reads and writes FenceFilter as a JSON object made of its seven constructor parameters plus the
 * cachedCriterionProviderKeys and lastEvaluation properties. Reading gathers each value into a
 * nullable local and records in a bit mask which defaulted parameters appeared. It then builds the
 * object through the primary constructor when all of them are present, and otherwise through
 * Kotlin's reflective default-arguments constructor, which is looked up once and cached. The two
 * properties outside the constructor are assigned after the object is built.
 */
package au.com.melmeren.application.model.filter.impl

import au.com.melmeren.application.model.geo.Fence
import au.com.melmeren.model.geo.ISpatialObject

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util

import java.lang.reflect.Constructor

class FenceFilterJsonAdapter(moshi: Moshi) : JsonAdapter<FenceFilter>() {
    /**
     * Caches the default-arguments constructor once it is first needed. Volatile makes the stored
     * reference visible to other threads; concurrent first calls may each look it up and store an
     * equivalent one.
     */
    @Volatile
    private var constructorRef: Constructor<FenceFilter>? = null

    /**
     * Positions in this list are the selectName indices matched in fromJson, from 0 for fence
     * through 8 for lastEvaluation.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("fence", "name", "id", "filterType", "criterionProviderKey",
            "fences", "spatialObject", "cachedCriterionProviderKeys",
            "lastEvaluation")

    private val fenceAdapter: JsonAdapter<Fence> = moshi.adapter(Fence::class.java, emptySet(),
        "fence")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "name")

    private val setOfFenceAdapter: JsonAdapter<Set<Fence>> =
        moshi.adapter(Types.newParameterizedType(Set::class.java, Fence::class.java), emptySet(), "fences")

    private val iSpatialObjectAdapter: JsonAdapter<ISpatialObject> =
        moshi.adapter(ISpatialObject::class.java, emptySet(),
            "spatialObject")

    private val mutableSetOfStringAdapter: JsonAdapter<Set<String>> =
        moshi.adapter(Types.newParameterizedType(Set::class.java, String::class.java), emptySet(), "cachedCriterionProviderKeys")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(),
        "lastEvaluation")

    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter").append('(').append("FenceFilter").append(')')
    }

    override fun fromJson(reader: JsonReader): FenceFilter {
        reader.beginObject()

        // each cleared bit marks a parameter with a default value that was present in the JSON
        var mask = -1
        // Each local stays null until its key is read. For a defaulted parameter, a null local
        // goes with a mask bit that is still set.
        var fence: Fence? = null
        var nullableFenceSet: Set<Fence>? = null
        var nullableISpatialObject: ISpatialObject? = null
        var name_: String? = null
        var id_: String? = null
        var filterType: String? = null
        var criterionProviderKey: String? = null
        var cachedCriterionProviderKeys: Set<String>? = null
        var lastEvaluation: Boolean? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                // The fence and name parameters have no defaults and so no mask bit; a missing
                // fence or name is detected only after the loop.
                0 -> fence = fenceAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fence", "fence", reader)
                1 -> name_ = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                2 -> {
                    id_ = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                    // Bit 2 (value 4) is the position of id among the constructor parameters. The
                    // filterType, criterionProviderKey, fences and spatialObject parameters use
                    // bits 3 to 6 the same way.
                    mask = mask and 4.inv()
                }

                3 -> {
                    filterType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("filterType", "filterType", reader)
                    mask = mask and 8.inv()
                }

                4 -> {
                    criterionProviderKey = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("criterionProviderKey", "criterionProviderKey", reader)
                    mask = mask and 0x10.inv()
                }

                5 -> {
                    nullableFenceSet = setOfFenceAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fences", "fences", reader)
                    mask = mask and 0x20.inv()
                }

                6 -> {
                    nullableISpatialObject = iSpatialObjectAdapter.fromJson(reader) ?: throw Util.unexpectedNull("spatialObject", "spatialObject", reader)
                    mask = mask and 0x40.inv()
                }

                // This key and lastEvaluation are not constructor parameters, so they clear no
                // mask bit and are applied after construction.
                7 -> cachedCriterionProviderKeys = mutableSetOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cachedCriterionProviderKeys", "cachedCriterionProviderKeys", reader)

                8 -> {
                    lastEvaluation = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lastEvaluation", "lastEvaluation", reader)
                }
            }
        }
        reader.endObject()
        val result: FenceFilter
        // The mask starts at -1, with all bits set. Clearing bits 4, 8, 16, 32 and 64 removes 124,
        // which gives -125 only when all five defaulted keys were read. For JSON holding just
        // fence, name and id, the mask is -5 and the else branch runs.
        if (mask == -125) {
            // all parameters with defaults were present, so the primary constructor can be used
            result = FenceFilter(
                fence = fence ?: throw Util.missingProperty("fence", "fence", reader),
                name = name_ ?: throw Util.missingProperty("name", "name", reader),
                id = id_ as String,
                filterType = filterType as String,
                criterionProviderKey = criterionProviderKey as String,
                fences = nullableFenceSet as Set<Fence>,
                spatialObject = nullableISpatialObject as ISpatialObject
            )
        } else {
            // missing parameters fall back to their defaults through the synthetic constructor
            val localConstructor: Constructor<FenceFilter> = this.constructorRef
                ?: FenceFilter::class.java.getDeclaredConstructor(Fence::class.java, String::class.java,
                    String::class.java, String::class.java, String::class.java, Set::class.java,
                    ISpatialObject::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorRef = it }
            // Set mask bits tell the synthetic constructor which arguments to replace with
            // defaults, so their nulls are ignored; the trailing null fills the marker parameter.
            // In the -5 example, filterType, criterionProviderKey, fences and spatialObject take
            // their defaults, and fences becomes a set holding the fence that was read.
            result = localConstructor.newInstance(
                fence ?: throw Util.missingProperty("fence", "fence", reader),
                name_ ?: throw Util.missingProperty("name", "name", reader),
                id_,
                filterType,
                criterionProviderKey,
                nullableFenceSet,
                nullableISpatialObject,
                mask,
                null
            )
        }

        // If the key was absent, the value the new object already holds is kept rather than
        // overwritten with null.
        result.cachedCriterionProviderKeys = cachedCriterionProviderKeys ?: result.cachedCriterionProviderKeys
        result.lastEvaluation = lastEvaluation ?: result.lastEvaluation

        return result
    }

    /**
     * Writes all nine keys every time, including the two properties set after construction. As a
     * result, fromJson reads this output back through the primary-constructor path.
     */
    override fun toJson(writer: JsonWriter, value_: FenceFilter?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("fence")
        fenceAdapter.toJson(writer, value_.fence)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("filterType")
        stringAdapter.toJson(writer, value_.filterType)
        writer.name("criterionProviderKey")
        stringAdapter.toJson(writer, value_.criterionProviderKey)
        writer.name("fences")
        setOfFenceAdapter.toJson(writer, value_.fences)
        writer.name("spatialObject")
        iSpatialObjectAdapter.toJson(writer, value_.spatialObject)
        writer.name("cachedCriterionProviderKeys")
        mutableSetOfStringAdapter.toJson(writer, value_.cachedCriterionProviderKeys)
        writer.name("lastEvaluation")
        booleanAdapter.toJson(writer, value_.lastEvaluation)
        writer.endObject()
    }
}
