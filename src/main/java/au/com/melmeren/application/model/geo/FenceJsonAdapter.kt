/*
 * Converts Fence objects to and from JSON objects, matching field names against a fixed options
 * table and handing each value to the Moshi adapter for its type. fromJson gathers fields into
 * nullable locals and builds a bit mask of which defaulted parameters were absent. It then builds
 * the Fence through the primary constructor when every defaulted field was present. Otherwise it
 * uses the Kotlin default-arguments constructor, which it finds by reflection and caches. toJson
 * writes all nine fields in the order of the options table.
 */
package au.com.melmeren.application.model.geo

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import au.com.melmeren.model.geo.Geometry

import java.lang.reflect.Constructor
import java.util.Date

@Suppress("unused")
class FenceJsonAdapter(moshi: Moshi) : JsonAdapter<Fence>() {

    /**
     * Each name's position is the index selectName returns, so this order must match the when
     * branches in fromJson and the bit positions cleared in mask0.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "name", "description", "color", "applicationId", "accuracy", "id",
        "geometry", "lastUpdateTime", "creationTime",
    )

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "name")

    private val accuracyAdapter: JsonAdapter<Accuracy> =
        moshi.adapter(Accuracy::class.java, emptySet(), "accuracy")

    private val geometryAdapter: JsonAdapter<Geometry> =
        moshi.adapter(Geometry::class.java, emptySet(), "geometry")

    /**
     * This single Date adapter reads and writes both lastUpdateTime and creationTime.
     */
    private val dateAdapter: JsonAdapter<Date> =
        moshi.adapter(Date::class.java, emptySet(), "lastUpdateTime")

    /**
     * Volatile, so a constructor stored by one thread is seen by others; two threads may each look
     * it up before either stores it.
     */
    @Volatile
    private var constructorRef: Constructor<Fence>? = null

    /**
     * Capacity 27 is the exact length of "GeneratedJsonAdapter(Fence)": 21 + 5 + 1 characters.
     */
    override fun toString(): String = buildString(capacity = 27) {
        append("GeneratedJsonAdapter(").append("Fence").append(')')
    }

    override fun fromJson(reader: JsonReader): Fence {
        var name: String? = null
        var description: String? = null
        var color: String? = null
        var applicationId: String? = null
        var accuracy: Accuracy? = null
        var id: String? = null
        var geometry: Geometry? = null
        var lastUpdateTime: Date? = null
        var creationTime: Date? = null
        // A set bit marks a parameter that takes its default value.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the field's index in options, or -1 for an unknown name, whose
            // name and value are then skipped.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                // name has no default, so it clears no mask bit; its absence is caught only after
                // endObject.
                0 -> name = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("name", "name", reader)

                1 -> {
                    description = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("description", "description", reader)
                    // Bit i stands for constructor parameter i, so clearing bit 1 records that
                    // description was given; bits 0 and 6, for name and geometry, are never
                    // cleared.
                    mask0 = mask0 and 2.inv()
                }

                2 -> {
                    color = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("color", "color", reader)
                    mask0 = mask0 and 4.inv()
                }

                3 -> {
                    applicationId = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("applicationId", "applicationId", reader)
                    mask0 = mask0 and 8.inv()
                }

                4 -> {
                    accuracy = accuracyAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("accuracy", "accuracy", reader)
                    mask0 = mask0 and 16.inv()
                }

                5 -> {
                    id = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("id", "id", reader)
                    mask0 = mask0 and 32.inv()
                }

                6 -> geometry = geometryAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("geometry", "geometry", reader)

                7 -> {
                    lastUpdateTime = dateAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("lastUpdateTime", "lastUpdateTime", reader)
                    mask0 = mask0 and 128.inv()
                }

                8 -> {
                    creationTime = dateAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("creationTime", "creationTime", reader)
                    mask0 = mask0 and 256.inv()
                }

                else -> Unit
            }
        }
        reader.endObject()

        // -447 is -1 with bits 1–5, 7 and 8 cleared (2+4+8+16+32+128+256 = 446, and -1 - 446 =
        // -447). That value means every defaulted field was read, so the casts below cannot fail.
        if (mask0 == -447) {
            return Fence(
                name = name ?: throw Util.missingProperty("name", "name", reader),
                description = description as String,
                color = color as String,
                applicationId = applicationId as String,
                accuracy = accuracy as Accuracy,
                id = id as String,
                geometry = geometry ?: throw Util.missingProperty("geometry", "geometry", reader),
                lastUpdateTime = lastUpdateTime as Date,
                creationTime = creationTime as Date
            )
        } else {
            // The synthetic constructor takes the mask and a marker argument, and it applies the
            // default for each parameter whose bit is still set. For example, JSON holding only
            // name and geometry leaves mask0 at -1, so all seven defaults apply, including a new
            // random id and the current time for both dates.
            val localConstructor: Constructor<Fence> =
                this.constructorRef ?: Fence::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Accuracy::class.java,
                    String::class.java,
                    Geometry::class.java,
                    Date::class.java,
                    Date::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { this.constructorRef = it }

            // A missing name or geometry throws before any constructor is called, whatever the
            // mask.
            return localConstructor.newInstance(
                name ?: throw Util.missingProperty("name", "name", reader),
                description,
                color,
                applicationId,
                accuracy,
                id,
                geometry ?: throw Util.missingProperty("geometry", "geometry", reader),
                lastUpdateTime,
                creationTime,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: Fence?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every field is written, including those still at their defaults, so reading this output
        // back with fromJson finds all nine names.
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("description")
        stringAdapter.toJson(writer, value_.description)
        writer.name("color")
        stringAdapter.toJson(writer, value_.color)
        writer.name("applicationId")
        stringAdapter.toJson(writer, value_.applicationId)
        writer.name("accuracy")
        accuracyAdapter.toJson(writer, value_.accuracy)
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("geometry")
        geometryAdapter.toJson(writer, value_.geometry)
        writer.name("lastUpdateTime")
        dateAdapter.toJson(writer, value_.lastUpdateTime)
        writer.name("creationTime")
        dateAdapter.toJson(writer, value_.creationTime)
        writer.endObject()
    }
}
